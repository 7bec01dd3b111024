/*
 * Holds typed references to the account info screen's views, including nested app bar and button
 * bindings. rlAds2 is nullable, so callers must null-check it. The text views carry status,
 * connections, dates, trial flag and username.
 */
package com.velbevel.databinding

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import databinding.AppBarBinding
import s3.ButtonBinding

/** Binding of activity_account_info, built by AccountInfoInflater. */
class ActivityAccountInfoBinding(
    private val rootView: View,
    val appBar: AppBarBinding,
    val includedButton: ButtonBinding,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val tvAccountStatus: TextView,
    val tvActiveConnection: TextView,
    val tvCreatedAt: TextView,
    val tvExpriy: TextView,
    val tvIsTrail: TextView,
    val tvMaxConnection: TextView,
    val tvUsername: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView
}
