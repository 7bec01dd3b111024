/*
 * Embeds one IJK media player in a view and drives the playback screen's control bar through a
 * main-thread handler. play records the source and resume point, then calls reloadSource, which
 * drops any previous player, builds a new one from the settings and prepares it asynchronously.
 * onPrepared then starts playback, schedules the pending seek and shows the controls. Errors
 * schedule a delayed retry and completion hands over to onComplete. Delayed handler messages
 * implement auto-hiding controls, batched skips and the sleep timer. attach must be called first,
 * since almost every method returns early while binding is null.
 */
package com.velbevel.devplayer.players.ijk.activities

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.dialogs.DialogHelper
import app.player.ui.MediaInfoAction
import app.player.ui.PlayerHandler
import com.hardy.stream.R
import callbacks.FloatSpeedCallback
import callbacks.JumpTimeCallback
import callbacks.SpeedCallback
import com.velbevel.databinding.ActivityStreamLivePlayerBinding
import prefs.AppPrefs
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.util.Locale

/**
 * The player view of a playback screen. It owns the IJK player and drives the control bar of
 * [binding]: showing and hiding the controls, seeking, progress and retrying after errors, through
 * [PlayerHandler] messages (1 progress, 2 show, 3 pending seek, 4 hide, 6 skip, 8 retry), and
 * answers the jump, sleep-timer and speed dialogs.
 */
class IJKPlayerHelper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), JumpTimeCallback, SpeedCallback, FloatSpeedCallback {

    var binding: ActivityStreamLivePlayerBinding? = null
    /**
     * Replaced on every reloadSource and set to null by releasePlayer, so callers must expect null
     * between sources.
     */
    var mediaPlayer: IMediaPlayer? = null
    var alertDialog: AlertDialog? = null

    /** "live" or the VOD type; live streams have no progress and no seeking. */
    var typeofStream: String? = null

    /** Position to seek to once prepared, -1 when none is pending. */
    var seekPosition = -1L
    var isBuffering = false
    /**
     * Set while the progress loop (message 1) should continue; pause, completion and releasePlayer
     * clear it.
     */
    var keepProgressUpdating = false
    /**
     * Cached play state. hideControls reads it, so controls never auto-hide on a paused or
     * finished source.
     */
    var isPlaying = false
    /**
     * Signed running total of skip presses in ms, consumed by message 6.
     */
    var rewindForwardSkipMilliseconds = 0

    /** Set by a retry: resume at [currentPositionSeekbar] once the source is prepared again. */
    var seekBarProgress = false
    var currentPositionSeekbar = 0
    /**
     * Reset to 0 by play and by onPrepared; onError retries only while it is below maxRetryCount.
     */
    var retryCount = 0
    val maxRetryCount = 5

    /** Called when a source plays to its end. */
    var onComplete: (() -> Unit)? = null
    var speed = 1f
    /** Keeps [speed] for the next sources. */
    var autoRunSpeed = false
    /**
     * Finishes the host activity when the sleep timer fires.
     */
    private val sleep = Runnable { mActivity.finish() }

    /**
     * Walks the ContextWrapper chain down to the Activity. The cast throws if the view sits in a
     * context that has no Activity.
     */
    val mActivity: Activity
        get() {
            var ctx: Context = context
            while (ctx !is Activity && ctx is ContextWrapper) ctx = ctx.baseContext
            return ctx as Activity
        }

    private var sourceUrl = ""
    /**
     * Bound to the main looper, so every message and the sleep runnable run on the UI thread.
     */
    private val playerHandler = PlayerHandler(this, Looper.getMainLooper())

    /**
     * Returns 0 while no player exists, so callers need not check for null.
     */
    val currentPosition: Int
        get() = mediaPlayer?.currentPosition?.toInt() ?: 0
    val videoWidth: Int
        get() = mediaPlayer?.videoWidth ?: 0
    val videoHeight: Int
        get() = mediaPlayer?.videoHeight ?: 0
    val videoSarNum: Int
        get() = mediaPlayer?.videoSarNum ?: 0
    val videoSarDen: Int
        get() = mediaPlayer?.videoSarDen ?: 0

    private val isLive: Boolean
        get() = typeofStream == "live"

    /**
     * Wires the control bar of [binding] to this player.
     */
    fun attach(binding: ActivityStreamLivePlayerBinding) {
        this.binding = binding
        // Tapping the video area toggles the controls.
        setOnClickListener { toggleMediaControls() }
        binding.ivPlayPause.setOnClickListener { togglePlayPause() }
        binding.ivRewind.setOnClickListener { skip(-SKIP_MS) }
        binding.ivForward.setOnClickListener { skip(SKIP_MS) }
        binding.controlButton.setOnClickListener(MediaInfoAction(this))
        binding.ivJump.setOnClickListener { DialogHelper.showJumpTimeDialog(mActivity, this) }
        // The sleep button's dialog answers through onSpeedSelected, which this view treats as a
        // sleep timer.
        binding.ivSleep.setOnClickListener { DialogHelper.showSpeedDialog(mActivity, this) }
        binding.ivSpeed.setOnClickListener { DialogHelper.showFloatSpeedDialog(mActivity, autoRunSpeed, speed, this) }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags update the position label here; updateProgress sets the label
                // itself when it moves the bar.
                if (fromUser) binding.tvPosition.text = formatTime(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Cancels the pending auto-hide so the controls stay up while dragging.
                playerHandler.removeMessages(4)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Seeks only when the drag ends, then restarts the hide timer.
                seekTo(seekBar.progress)
                showControls()
            }
        })
    }

    /**
     * Plays [url] from [startAt] ms; [type] is "live" or the VOD type.
     */
    fun play(url: String, type: String?, startAt: Long = 0L) {
        typeofStream = type
        sourceUrl = url
        retryCount = 0
        seekPosition = -1L
        // A start point above 0 is kept for onPrepared. For example, startAt 90000 sets
        // seekBarProgress and currentPositionSeekbar to 90000, so playback resumes at 1:30 once
        // prepared.
        seekBarProgress = startAt > 0
        currentPositionSeekbar = startAt.toInt()
        // Also stores the start point under the seekTime setting.
        AppPrefs.prefs?.edit()?.putLong("seekTime", startAt)?.apply()
        // Speed returns to 1x for each new source unless the user chose to keep it.
        if (!autoRunSpeed) speed = 1f
        binding?.run {
            val vod = type != "live"
            seekBar.visibility = if (vod) View.VISIBLE else View.INVISIBLE
            ivRewind.visibility = if (vod) View.VISIBLE else View.GONE
            ivForward.visibility = if (vod) View.VISIBLE else View.GONE
            // The jump and speed buttons copy the forward button's visibility, so they too appear
            // only for VOD.
            ivJump.visibility = ivForward.visibility
            ivSpeed.visibility = ivForward.visibility
            tvPosition.text = formatTime(0)
            // The duration shows a placeholder until updateProgress learns it.
            tvDuration.text = if (vod) "--:--" else ""
        }
        reloadSource()
        // onPrepared calls start again once the source is ready. Only then does the progress loop
        // begin, if the player reports playing.
        start()
    }

    /**
     * Builds a new player for the current source and prepares it.
     */
    fun reloadSource() {
        // Only one native player exists at a time: the old one is released and its progress loop
        // stopped first.
        releasePlayer()
        val player = IjkMediaPlayer()
        // The settings' decoder, audio output, pixel format and subtitles, as ijkplayer's player options.
        fun on(key: String) = if (AppPrefs.getBoolean(key, true)) 1L else 0L
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", on("decoder"))
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", on("OpenSLES"))
        // Here the pixel-format setting picks between two overlay formats instead of passing 1 or
        // 0.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", if (on("openGLPixelFormat") == 1L) "fcc-_es2" else "fcc-rv32")
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "subtitle", on("subTitleEnable"))
        // Listeners are attached before prepareAsync so no prepare or error callback is missed.
        player.setOnPreparedListener { onPrepared() }
        player.setOnCompletionListener { onCompletion() }
        player.setOnErrorListener { _, _, _ -> onError() }
        player.setOnInfoListener { _, what, _ -> onInfo(what) }
        mediaPlayer = player
        showBuffering(true)
        // Applies the current speed, so a kept speed carries over to the new source.
        player.setSpeed(speed)
        player.setDataSource(sourceUrl)
        player.prepareAsync()
    }

    fun start() {
        val player = mediaPlayer ?: return
        player.start()
        isPlaying = player.isPlaying
        binding?.ivPlayPause?.setImageResource(android.R.drawable.ic_media_pause)
        // Live streams get no progress loop. Removing message 1 first keeps only one loop running.
        if (!isLive && isPlaying) {
            keepProgressUpdating = true
            playerHandler.removeMessages(1)
            playerHandler.sendEmptyMessage(1)
        }
    }

    fun pause() {
        mediaPlayer?.pause()
        isPlaying = false
        // Clearing the flag ends the progress loop.
        keepProgressUpdating = false
        binding?.ivPlayPause?.setImageResource(android.R.drawable.ic_media_play)
    }

    fun togglePlayPause() {
        if (mediaPlayer?.isPlaying == true) pause() else start()
        showControls()
    }

    fun seekTo(pos: Int) {
        mediaPlayer?.seekTo(pos.toLong())
        // Refreshes the bar at once instead of waiting for the next loop tick.
        updateProgress()
    }

    /** Adds [ms] to the pending skip, applied (clamped at 0) after a short pause in pressing. */
    fun skip(ms: Int) {
        if (isLive) return
        // Example: three forward presses, each within 500 ms of the last, add up to 30000, and a
        // single message 6 applies it.
        rewindForwardSkipMilliseconds += ms
        playerHandler.removeMessages(6)
        playerHandler.sendEmptyMessageDelayed(6, SKIP_DELAY_MS)
        showControls()
    }

    fun releasePlayer() {
        // Drops the queued progress tick before the player it would read goes away.
        playerHandler.removeMessages(1)
        mediaPlayer?.release()
        mediaPlayer = null
        isPlaying = false
        keepProgressUpdating = false
    }

    /** Releases the player and drops pending messages; for the host's onDestroy. */
    fun release() {
        releasePlayer()
        // Passing null removes every queued message and runnable, including a pending retry, hide
        // or sleep timer.
        playerHandler.removeCallbacksAndMessages(null)
        alertDialog?.dismiss()
        alertDialog = null
    }

    fun updateProgress() {
        val b = binding ?: return
        val player = mediaPlayer ?: return
        val duration = player.duration
        val position = player.currentPosition
        // Live sources, and sources whose length is not yet known, report 0 or less, so the max
        // and duration text stay as they were.
        if (duration > 0) {
            b.seekBar.max = duration.toInt()
            b.tvDuration.text = formatTime(duration)
        }
        b.seekBar.progress = position.toInt()
        b.tvPosition.text = formatTime(position)
    }

    fun areControlsShowing(): Boolean = binding?.controls?.visibility == View.VISIBLE

    fun showControls() {
        val b = binding ?: return
        b.controls.visibility = View.VISIBLE
        b.controlButton.visibility = View.VISIBLE
        // Puts D-pad focus on play/pause unless focus is already inside the controls.
        if (!b.controls.hasFocus()) b.ivPlayPause.requestFocus()
        playerHandler.removeMessages(4)
        // Restarts the auto-hide, so the controls go away 5000 ms after the last interaction.
        playerHandler.sendEmptyMessageDelayed(4, CONTROLS_TIMEOUT_MS)
    }

    /** Hides the controls while playing; paused or finished playback keeps them. */
    fun hideControls() {
        if (isPlaying) binding?.controls?.visibility = View.GONE
    }

    fun toggleMediaControls() {
        if (areControlsShowing()) {
            // Cancels the pending hide before hiding the controls by hand.
            playerHandler.removeMessages(4)
            binding?.controls?.visibility = View.GONE
        } else {
            showControls()
        }
    }

    private fun onPrepared() {
        showBuffering(false)
        retryCount = 0
        start()
        // A resume point set by play or by a retry becomes seekPosition, and message 3 performs
        // the seek.
        if (seekBarProgress && currentPositionSeekbar > 0) {
            seekPosition = currentPositionSeekbar.toLong()
            playerHandler.sendEmptyMessage(3)
        }
        // Cleared so the resume point is used only once.
        seekBarProgress = false
        updateProgress()
        // Message 2 shows the controls after preparing.
        playerHandler.sendEmptyMessage(2)
    }

    private fun onCompletion() {
        isPlaying = false
        keepProgressUpdating = false
        updateProgress()
        binding?.ivPlayPause?.setImageResource(android.R.drawable.ic_media_play)
        showControls()
        // Hands control to the host, which may queue the next item.
        onComplete?.invoke()
    }

    private fun onError(): Boolean {
        showBuffering(false)
        // Keeps the last good position in the seekTime setting before retrying.
        if (currentPosition > 0) AppPrefs.prefs?.edit()?.putLong("seekTime", currentPosition.toLong())?.apply()
        isPlaying = false
        // While retries remain, a retry is queued as message 8, 1000 ms later. After the limit,
        // the user sees an error and the controls.
        if (retryCount < maxRetryCount) {
            playerHandler.sendEmptyMessageDelayed(8, RETRY_DELAY_MS)
        } else {
            Toast.makeText(context, R.string.play_back_error, Toast.LENGTH_LONG).show()
            showControls()
        }
        // Returning true reports the error to the player as handled.
        return true
    }

    private fun onInfo(what: Int): Boolean {
        when (what) {
            IMediaPlayer.MEDIA_INFO_BUFFERING_START -> showBuffering(true)
            IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                showBuffering(false)
                // After buffering ends, the progress loop restarts for VOD that is still meant to
                // be playing.
                if (isPlaying && !isLive) {
                    keepProgressUpdating = true
                    playerHandler.removeMessages(1)
                    playerHandler.sendEmptyMessage(1)
                }
            }
        }
        return true
    }

    /** Jumps to [time] minutes. */
    override fun onJumpTime(time: Int) {
        // Example: 5 minutes seeks to 300000 ms.
        seekTo(time * 60_000)
    }

    /** Sleep timer: closes the player after [minutes]. */
    override fun onSpeedSelected(minutes: Int) {
        // A new choice replaces any running timer. For example, 30 minutes posts the finish
        // 1800000 ms later, and release cancels it.
        playerHandler.removeCallbacks(sleep)
        playerHandler.postDelayed(sleep, minutes * 60_000L)
    }

    override fun onFloatSpeedSelected(autoRun: Boolean, speed: Float) {
        // Stores the choice for later sources and applies it to the current player; the safe cast
        // skips players that are not IJK players.
        autoRunSpeed = autoRun
        this.speed = speed
        (mediaPlayer as? IjkMediaPlayer)?.setSpeed(speed)
    }

    private fun showBuffering(buffering: Boolean) {
        isBuffering = buffering
        binding?.progressBuffering?.visibility = if (buffering) View.VISIBLE else View.GONE
    }

    private fun formatTime(ms: Long): String {
        // Example: 3725000 ms is 3725 s, and with 1 hour it gives "1:02:05"; 65000 ms gives
        // "01:05".
        val seconds = ms / 1000
        val hours = seconds / 3600
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60)
        else String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    companion object {
        /**
         * Length of one rewind or forward press in ms.
         */
        const val SKIP_MS = 10_000
        /**
         * Quiet time after the last skip press before the total is applied.
         */
        const val SKIP_DELAY_MS = 500L
        const val RETRY_DELAY_MS = 1_000L
        const val CONTROLS_TIMEOUT_MS = 5_000L
    }
}
