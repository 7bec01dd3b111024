/*
 * Inflates activity_other_app without a parent and builds an OtherAppBinding from it. The lookups
 * inside run check cards, icons and text views only for presence. They keep the app bar, the ad
 * containers and the three install buttons. On the first missing required view they exit run, so
 * the trailing throw reports its recorded id. The root must be a ConstraintLayout or the cast
 * fails.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.hardy.stream.R
import databinding.AppBarBinding
import databinding.OtherAppBinding

object OtherAppInflater : (LayoutInflater) -> OtherAppBinding {
    override fun invoke(inf: LayoutInflater): OtherAppBinding {
        val root = inf.inflate(R.layout.activity_other_app, null, false)
        // Holds the id of the view being looked up, so a missing one can be reported.
        var id = R.id.adGroup
        run {
            // adGroup, the cards, the icons and the plain text views are required but discarded
            // once found.
            ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@run
            id = R.id.cardMediaPlayer
            ViewBindings.findChildViewById<CardView>(root, id) ?: return@run
            id = R.id.cardOuter
            ViewBindings.findChildViewById<CardView>(root, id) ?: return@run
            id = R.id.cardXtreamPlayer
            ViewBindings.findChildViewById<CardView>(root, id) ?: return@run
            id = R.id.icon
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@run
            id = R.id.iconMediaPlayer
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@run
            id = R.id.iconXtreamPlayer
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@run
            id = R.id.includeAppBar
            val includeAppBar = ViewBindings.findChildViewById<View>(root, id) ?: return@run
            val appBar = AppBarBinding.bind(includeAppBar)
            id = R.id.rlAds
            val rlAds = ViewBindings.findChildViewById<RelativeLayout>(root, id) ?: return@run
            // rlAds2 is optional: it skips the null check and leaves id unchanged, so a layout
            // without it still binds and the binding receives null.
            val rlAds2 = ViewBindings.findChildViewById<RelativeLayout>(root, R.id.rlAds2)
            id = R.id.text
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.textMediaPlayer
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.textXtreamPlayer
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvInstallDiary
            val tvInstallDiary = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvInstallMediaPlayer
            val tvInstallMediaPlayer = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvInstallXtreamPlayer
            // This is the last required lookup; reaching the return means every checked view
            // exists.
            val tvInstallXtreamPlayer = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            return OtherAppBinding(
                root as ConstraintLayout,
                appBar,
                rlAds,
                rlAds2,
                tvInstallDiary,
                tvInstallMediaPlayer,
                tvInstallXtreamPlayer
            )
        }
        // If, say, textMediaPlayer is missing, id holds R.id.textMediaPlayer at this point and its
        // resource name goes into the exception message.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
