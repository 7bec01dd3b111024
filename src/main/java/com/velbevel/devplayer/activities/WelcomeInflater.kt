/*
 * Builds an ActivityWelcomeBinding from the welcome layout by looking up child views by id. Most
 * views are required, and a missing one throws NullPointerException with the resource name of its
 * id. ivBack and text are optional. ivAppLogo and ivImage are checked for presence but have no
 * field in the binding, so the layout must still contain them.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hardy.stream.R
import common.ViewFinder
import databinding.ActivityWelcomeBinding

object WelcomeInflater : (LayoutInflater) -> ActivityWelcomeBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityWelcomeBinding {
        val view = layoutInflater.inflate(R.layout.activity_welcome, null, false)
        // Each button id must refer to a Button or a subclass of it. A view of another type fails
        // the cast with ClassCastException.
        val buttonVpn = ViewFinder.findChildViewById(view, R.id.buttonVpn) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.buttonVpn))
        // Required, but not kept in the binding
        ViewFinder.findChildViewById(view, R.id.ivAppLogo) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivAppLogo))
        // There is no null check here, so the binding may hold null for ivBack.
        val ivBack = ViewFinder.findChildViewById(view, R.id.ivBack) as ImageView?
        // Required, but not kept in the binding
        ViewFinder.findChildViewById(view, R.id.ivImage) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivImage))
        // rlAds is required here, unlike in the theme layout, where a second ad slot is optional.
        val rlAds = ViewFinder.findChildViewById(view, R.id.rlAds) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rlAds))
        // Optional and not kept in the binding
        ViewFinder.findChildViewById(view, R.id.text) as TextView?
        val tvLoadYourPlaylistUrl = ViewFinder.findChildViewById(view, R.id.tvLoadYourPlaylistUrl) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvLoadYourPlaylistUrl))
        val tvLocalMedia = ViewFinder.findChildViewById(view, R.id.tvLocalMedia) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvLocalMedia))
        val tvLoginWithXtreamCodeApi = ViewFinder.findChildViewById(view, R.id.tvLoginWithXtreamCodeApi) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvLoginWithXtreamCodeApi))
        // The root is passed as inflated, without a cast, so this layout does not need a
        // particular root type.
        return ActivityWelcomeBinding(
            view, buttonVpn, ivBack, rlAds, tvLoadYourPlaylistUrl, tvLocalMedia, tvLoginWithXtreamCodeApi
        )
    }
}
