/*
 * Inflates the speed test screen and exposes its app bar, start button, download and upload texts,
 * needle image and ad container as typed fields. Every view comes through requireChild, so no
 * field is nullable and there is no second ad slot.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import databinding.AppBarBinding
import com.hardy.stream.R
import databinding.requireChild

/**
 * Binding of activity_speed_test (SpeedTestActivity): the start button, the result texts and the meter's needle.
 */
class ActivitySpeedTestBinding(
    private val rootView: View,
    val includeAppBar: AppBarBinding,
    val testButton: Button,
    val tvDownloadSpeed: TextView,
    val tvUploadSpeed: TextView,
    val ivNeedle: ImageView,
    val rlAds: RelativeLayout
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySpeedTestBinding {
            // Without a parent, the returned root is unattached and its layout_ attributes are
            // ignored.
            val view = inflater.inflate(R.layout.activity_speed_test, null, false)
            return ActivitySpeedTestBinding(
                view,
                AppBarBinding.bind(view.requireChild(R.id.includeAppBar)),
                view.requireChild(R.id.testButton),
                view.requireChild(R.id.tvDownloadSpeed),
                view.requireChild(R.id.tvUploadSpeed),
                view.requireChild(R.id.ivNeedle),
                view.requireChild(R.id.rlAds)
            )
        }
    }
}
