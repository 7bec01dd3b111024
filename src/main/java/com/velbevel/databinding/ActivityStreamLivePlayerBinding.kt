/*
 * Binds the live player screen: a FrameLayout root holding the IJKPlayerHelper view, a buffering
 * spinner and a control bar with title, seek, time and action icons. Both inflate overloads end in
 * bind, which looks up every child through ScreensViews.required. bind can therefore also wrap a
 * root inflated elsewhere.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/**
 * Binding of activity_stream_live_player: the player view and its control bar.
 */
class ActivityStreamLivePlayerBinding(
    private val rootView: FrameLayout,
    val player: IJKPlayerHelper,
    val progressBuffering: ProgressBar,
    val controls: LinearLayout,
    val tvTitle: TextView,
    val ivRewind: ImageView,
    val ivPlayPause: ImageView,
    val ivForward: ImageView,
    val tvPosition: TextView,
    val seekBar: SeekBar,
    val tvDuration: TextView,
    val ivChannels: ImageView,
    val controlButton: ImageView,
    val ivJump: ImageView,
    val ivSleep: ImageView,
    val ivSpeed: ImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityStreamLivePlayerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityStreamLivePlayerBinding {
            // attachToRoot stays false even when attaching. Otherwise inflate would return the
            // parent, and the FrameLayout cast in bind would get the wrong view.
            val root = inflater.inflate(R.layout.activity_stream_live_player, parent, false)
            // If attachToParent is true but parent is null, nothing is added and the view stays
            // detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ActivityStreamLivePlayerBinding = ActivityStreamLivePlayerBinding(
            root as FrameLayout,
            ScreensViews.required(root, R.id.player),
            ScreensViews.required(root, R.id.progressBuffering),
            ScreensViews.required(root, R.id.controls),
            ScreensViews.required(root, R.id.tvTitle),
            ScreensViews.required(root, R.id.ivRewind),
            ScreensViews.required(root, R.id.ivPlayPause),
            ScreensViews.required(root, R.id.ivForward),
            ScreensViews.required(root, R.id.tvPosition),
            ScreensViews.required(root, R.id.seekBar),
            ScreensViews.required(root, R.id.tvDuration),
            ScreensViews.required(root, R.id.ivChannels),
            ScreensViews.required(root, R.id.controlButton),
            ScreensViews.required(root, R.id.ivJump),
            ScreensViews.required(root, R.id.ivSleep),
            ScreensViews.required(root, R.id.ivSpeed),
        )

    }
}
