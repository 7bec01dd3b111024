/*
 * Builds the account info binding by inflating activity_account_info and finding its views by id.
 * Required views are checked in a fixed nested order, with missingId updated before each lookup so
 * the exception at the end names the first one absent. The app bar and the button row are included
 * layouts, each wrapped by its own binding class before the chain continues. On success the root,
 * both included bindings, the two ad containers and seven text views go into an
 * ActivityAccountInfoBinding.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velbevel.databinding.ActivityAccountInfoBinding
import databinding.AppBarBinding
import s3.ButtonBinding
import com.hardy.stream.R

/**
 * As a Function1 the object is passed to the BaseBindingActivity constructor as the way to create
 * the binding.
 */
object AccountInfoInflater : Function1<LayoutInflater, ActivityAccountInfoBinding> {
    override fun invoke(inflater: LayoutInflater): ActivityAccountInfoBinding {
        // No parent is given and attachToRoot is false, so the root is returned detached and,
        // unlike the about screen, is passed on without a cast.
        val root = inflater.inflate(R.layout.activity_account_info, null, false)
        val adGroup = root.findViewById<ConstraintLayout>(R.id.adGroup)
        // id of the first required view that is missing
        var missingId = R.id.includeAppBar
        val includeAppBar = root.findViewById<View>(R.id.includeAppBar)
        if (includeAppBar != null) {
            val appBar = AppBarBinding.bind(includeAppBar)
            missingId = R.id.includedButton
            val includedButton = root.findViewById<View>(R.id.includedButton)
            if (includedButton != null) {
                // The included button layout is bound as soon as it is found, so this binding
                // already exists even when a later required view turns out to be missing.
                val buttonBinding = ButtonBinding.bind(includedButton)
                missingId = R.id.layoutExpiryDate
                val layoutExpiryDate = root.findViewById<LinearLayout>(R.id.layoutExpiryDate)
                if (layoutExpiryDate != null) {
                    val profileImage = root.findViewById<ImageView>(R.id.profileImage)
                    missingId = R.id.progressBar
                    val progressBar = root.findViewById<ProgressBar>(R.id.progressBar)
                    if (progressBar != null) {
                        missingId = R.id.rlAds
                        val rlAds = root.findViewById<RelativeLayout>(R.id.rlAds)
                        if (rlAds != null) {
                            // rlAds2 is looked up without a null check, so its absence never
                            // raises the missing-view error; it is handed to the binding as found.
                            val rlAds2 = root.findViewById<RelativeLayout>(R.id.rlAds2)
                            missingId = R.id.tvAccountStatus
                            val accountStatus = root.findViewById<TextView>(R.id.tvAccountStatus)
                            if (accountStatus != null) {
                                missingId = R.id.tvActiveConnection
                                val activeConnection = root.findViewById<TextView>(R.id.tvActiveConnection)
                                if (activeConnection != null) {
                                    missingId = R.id.tvCreatedAt
                                    val createdAt = root.findViewById<TextView>(R.id.tvCreatedAt)
                                    if (createdAt != null) {
                                        missingId = R.id.tvExpriy
                                        val expriy = root.findViewById<TextView>(R.id.tvExpriy)
                                        if (expriy != null) {
                                            missingId = R.id.tvIsTrail
                                            val istrail = root.findViewById<TextView>(R.id.tvIsTrail)
                                            if (istrail != null) {
                                                missingId = R.id.tvMaxConnection
                                                val maxConnection = root.findViewById<TextView>(R.id.tvMaxConnection)
                                                if (maxConnection != null) {
                                                    missingId = R.id.tvUsername
                                                    val username = root.findViewById<TextView>(R.id.tvUsername)
                                                    if (username != null) {
                                                        return ActivityAccountInfoBinding(root, appBar, buttonBinding, rlAds, rlAds2, accountStatus, activeConnection, createdAt, expriy, istrail, maxConnection, username)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a null required lookup; if tvCreatedAt is absent, for instance,
        // missingId still holds R.id.tvCreatedAt and the message carries its full resource name.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
    }
}
