/*
 * Reads the video id, goes full screen with the screen kept on, and loads the video only from
 * onReady, since the player cannot accept a video before then. The player view follows the
 * activity's lifecycle as an observer.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import databinding.ActivityYouTubePlayerBinding

/**
 * Full-screen trailer player for the YouTube video id in the "youtube_trailer" extra; without an
 * id, or on a player error, the screen closes.
 */
class YouTubePlayerActivity : AppCompatActivity() {

    /**
     * Stays unassigned when onCreate returns early for a missing id, so any access to it then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityYouTubePlayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoId = intent.getStringExtra("youtube_trailer")
        if (videoId.isNullOrEmpty()) {
            finish()
            return
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = YouTubePlayerInflater(layoutInflater)
        setContentView(binding.root)

        val playerView = binding.youtubePlayerView
        // Observing the lifecycle lets the view react to the activity's state and release its
        // player when the activity is destroyed.
        lifecycle.addObserver(playerView)
        val listener = object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // 0f starts playback at the beginning of the video.
                youTubePlayer.loadVideo(videoId, 0f)
            }

            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                finish()
            }
        }
        // The layout may leave initialization to the code; then it happens here.
        if (playerView.enableAutomaticInitialization) playerView.addYouTubePlayerListener(listener)
        else playerView.initialize(listener)
    }
}
