/*
 * Inflates the YouTube player layout and wraps its root, cast to RelativeLayout, and the required
 * player view into an ActivityYouTubePlayerBinding, throwing NullPointerException with the id's
 * name if the player view is missing.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hardy.stream.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import common.ViewFinder
import databinding.ActivityYouTubePlayerBinding

object YouTubePlayerInflater : (LayoutInflater) -> ActivityYouTubePlayerBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityYouTubePlayerBinding {
        val view = layoutInflater.inflate(R.layout.activity_you_tube_player, null, false)
        val youtubePlayerView = ViewFinder.findChildViewById(view, R.id.youtubePlayerView) as YouTubePlayerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.youtubePlayerView))
        // A root that is not a RelativeLayout fails here with ClassCastException.
        return ActivityYouTubePlayerBinding(view as RelativeLayout, youtubePlayerView)
    }
}
