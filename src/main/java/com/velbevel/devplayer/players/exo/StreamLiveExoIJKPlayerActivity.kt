/*
 * Hosts the shared IJK player view for both live channels and VOD. onCreate reads the extras,
 * publishes the model into the companion's currentStream, and either plays the given URL or builds
 * the live address. The player's completion callback leads into playNext, which waits three
 * seconds behind a dialog before switching model, currentStream and source together. onPause
 * records whether playback was running, pauses and saves progress, and onResume restarts playback
 * only if it was running.
 */
package com.velbevel.devplayer.players.exo

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import app.livetv.dialog.AutoPlayDialog
import app.livetv.dialog.LiveCategoryDialog
import com.velbevel.databinding.ActivityStreamLivePlayerBinding
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import data.RecentWatchDatabase
import data.StreamJson
import database.StreamDatabase
import network.XtreamClient
import prefs.AppPrefs

/**
 * The built-in player. Extras: "url" (String, the address to play; without it the live address
 * of the stream is built), "type" ("live" by default, or the VOD type) and "model" (the
 * StreamDataModel, which becomes the current stream), "playlist" (the season's episodes). Live
 * playback offers the channel dialog; VOD resumes at the stored position, stores it in the recent
 * watches and, with auto-play on, goes on to the next episode or movie of the category.
 */
class StreamLiveExoIJKPlayerActivity : BasePlayerActivity(), LiveCategoryDialog.LiveCategoryDialogListener {

    lateinit var binding: ActivityStreamLivePlayerBinding
    private var resumePlayback = false
    private var type = "live"
    private var model: StreamDataModel? = null
    private var playlist: ArrayList<EpisodeSeasonModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = ActivityStreamLivePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before play, so the control bar listeners and the binding are in place when the
        // player starts reporting.
        binding.player.attach(binding)

        type = intent.getStringExtra("type") ?: "live"
        // Writes the model into the shared currentStream, which refreshPlayer and the channel
        // dialog read.
        model = intent.getParcelableExtra<StreamDataModel>("model")?.also { currentStream = it }
        playlist = intent.getParcelableArrayListExtra("playlist")
        binding.player.onComplete = { playNext() }
        binding.ivChannels.visibility = if (type == "live") View.VISIBLE else View.GONE
        binding.ivChannels.setOnClickListener {
            LiveCategoryDialog().show(supportFragmentManager, "live_category_dialog")
        }

        val url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            binding.tvTitle.text = currentStream?.name ?: ""
            // Resumes at the model's seekTime only when the resumeEnable setting is on, which is
            // the default. With the setting off, or with no model, playback starts at 0.
            binding.player.play(url, type, if (AppPrefs.getBoolean("resumeEnable", true)) model?.seekTime ?: 0L else 0L)
        } else {
            refreshPlayer()
        }
    }

    /** Plays [BasePlayerActivity.currentStream] as live TV. */
    override fun refreshPlayer() {
        val stream = currentStream ?: return
        binding.tvTitle.text = stream.name ?: ""
        binding.player.play(liveStreamUrl(stream), "live")
    }

    private fun playNext() {
        val m = model ?: return
        val series = type == "series"
        // Each type has its own setting: series default to auto-play on, movies default to off.
        if (!AppPrefs.getBoolean(if (series) "auto_play_next_series" else "auto_play_next_movies", series)) return
        val next = if (series) {
            // Takes the entry after the current episode. If the episode id is not in the list,
            // indexOfFirst gives -1 and the first entry is picked. Past the last entry, getOrNull
            // yields null and nothing plays.
            playlist?.let { l -> l.getOrNull(l.indexOfFirst { it.id == m.episodeId } + 1) }?.let { StreamJson.episodeToStream(it, m) }
        } else {
            // Movies come from the local database for this profile and category; the next one is
            // the entry after the current stream id.
            StreamDatabase(this).getStreams(AppPrefs.getString("userId", "-1"), "movie", m.categoryId)
                .let { l -> l.getOrNull(l.indexOfFirst { it.streamId == m.streamId } + 1) }
        } ?: return
        val dialog = AutoPlayDialog()
        dialog.show(supportFragmentManager, "auto_play")
        // The switch happens after 3000 ms so the dialog stays up. By then the activity may be
        // closing, which is checked first.
        binding.root.postDelayed({
            dialog.dismissAllowingStateLoss()
            if (isFinishing) return@postDelayed
            // Saves the finished item before model changes. Its position equals its duration, so
            // it is stored with seekTime 0.
            saveProgress()
            next.streamType = type
            model = next
            currentStream = next
            binding.tvTitle.text = next.name ?: ""
            binding.player.play(XtreamClient.streamUrl(next), type)
            // Records the new item in the recent watches straight away.
            saveProgress()
        }, 3000)
    }

    /** Stores the VOD position in the recent watches; a finished item starts over. */
    private fun saveProgress() {
        val m = model?.takeIf { type != "live" } ?: return
        m.totalTime = binding.player.mediaPlayer?.duration ?: 0L
        // Example: position 5000 with a total of 6000 stores 5000. A position of 6000 or more
        // stores 0, so the item starts over next time.
        m.seekTime = binding.player.currentPosition.toLong().takeIf { it < m.totalTime } ?: 0L
        RecentWatchDatabase(this).addRecent(AppPrefs.getString("userId", "-1"), m)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the controls are hidden, the first center or enter press only reveals them; the
        // press is consumed and never reaches a focused button.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) &&
            !binding.player.areControlsShowing()
        ) {
            binding.player.showControls()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Remembers whether playback was running, so onResume restarts only in that case.
        resumePlayback = binding.player.isPlaying
        binding.player.pause()
        saveProgress()
    }

    override fun onResume() {
        super.onResume()
        if (resumePlayback) binding.player.start()
        resumePlayback = false
    }

    override fun onDestroy() {
        // Frees the native player before the activity is torn down.
        binding.player.release()
        super.onDestroy()
    }
}
