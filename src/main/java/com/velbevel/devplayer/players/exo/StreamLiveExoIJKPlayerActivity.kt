package com.velbevel.devplayer.players.exo

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import app.livetv.dialog.LiveCategoryDialog
import com.velbevel.databinding.ActivityStreamLivePlayerBinding
import com.velbevel.devplayer.models.StreamDataModel

/**
 * The built-in player. Extras: "url" (String, the address to play; without it the live address
 * of the stream is built), "type" ("live" by default, or the VOD type) and "model" (the
 * StreamDataModel, which becomes the current stream). Live playback offers the channel dialog.
 */
class StreamLiveExoIJKPlayerActivity : BasePlayerActivity(), LiveCategoryDialog.LiveCategoryDialogListener {

    lateinit var binding: ActivityStreamLivePlayerBinding
    private var resumePlayback = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = ActivityStreamLivePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.player.attach(binding)

        val type = intent.getStringExtra("type") ?: "live"
        intent.getParcelableExtra<StreamDataModel>("model")?.let { currentStream = it }
        binding.ivChannels.visibility = if (type == "live") View.VISIBLE else View.GONE
        binding.ivChannels.setOnClickListener {
            LiveCategoryDialog().show(supportFragmentManager, "live_category_dialog")
        }

        val url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            binding.tvTitle.text = currentStream?.name ?: ""
            binding.player.play(url, type)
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

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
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
        resumePlayback = binding.player.isPlaying
        binding.player.pause()
    }

    override fun onResume() {
        super.onResume()
        if (resumePlayback) binding.player.start()
        resumePlayback = false
    }

    override fun onDestroy() {
        binding.player.release()
        super.onDestroy()
    }
}
