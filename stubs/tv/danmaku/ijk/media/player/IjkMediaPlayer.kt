// Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer is a native renderer and is not served).
// It renders nothing: it goes through prepare/start/pause/seek/complete on a clock and reports
// one video and one audio track.
package tv.danmaku.ijk.media.player

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo
import tv.danmaku.ijk.media.player.misc.ITrackInfo

/**
 * A player without a renderer. Live sources ("/live/" in the path, or .ts/.m3u8) have no
 * duration and never complete; other sources last [DEFAULT_DURATION_MS]. A blank source fails
 * to prepare with [IMediaPlayer.MEDIA_ERROR_IO].
 */
class IjkMediaPlayer : IMediaPlayer {

    private enum class State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, RELEASED }

    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private var state = State.IDLE
    private var path = ""
    private var basePosition = 0L
    private var startedAt = 0L
    private var speed = 1f

    private var onPrepared: IMediaPlayer.OnPreparedListener? = null
    private var onCompletion: IMediaPlayer.OnCompletionListener? = null
    private var onError: IMediaPlayer.OnErrorListener? = null
    private var onInfo: IMediaPlayer.OnInfoListener? = null

    private val completion = Runnable {
        basePosition = duration
        state = State.COMPLETED
        onCompletion?.onCompletion(this)
    }

    private val isPrepared: Boolean
        get() = state == State.PREPARED || state == State.STARTED || state == State.PAUSED || state == State.COMPLETED

    private val isLive: Boolean
        get() = path.contains("/live/") || path.substringBefore('?').let { it.endsWith(".ts") || it.endsWith(".m3u8") }

    /**
     * Live detection goes only by the path text, which gives zero for such paths and 600000 ms for
     * all other prepared sources, whereas ijkplayer's IjkMediaPlayer reads the duration from the
     * opened stream.
     */
    override val duration: Long
        get() = if (isPrepared && !isLive) DEFAULT_DURATION_MS else 0L

    override val currentPosition: Long
        get() {
            if (state != State.STARTED) return basePosition
            val position = basePosition + ((SystemClock.uptimeMillis() - startedAt) * speed).toLong()
            return if (duration > 0) position.coerceAtMost(duration) else position
        }

    override val isPlaying: Boolean
        get() = state == State.STARTED

    /**
     * Size and sample aspect are fixed at 1280 x 720 and 1:1 once prepared, while ijkplayer
     * reports those of the decoded video.
     */
    override val videoWidth: Int
        get() = if (isPrepared) 1280 else 0

    override val videoHeight: Int
        get() = if (isPrepared) 720 else 0

    override val videoSarNum: Int
        get() = if (isPrepared) 1 else 0

    override val videoSarDen: Int
        get() = if (isPrepared) 1 else 0

    override val trackInfo: Array<ITrackInfo>?
        get() = if (isPrepared) TRACKS.copyOf() else null

    override fun setDataSource(path: String) {
        this.path = path
        state = State.INITIALIZED
    }

    override fun prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) return
        state = State.PREPARING
        handler.post { onInfo?.onInfo(this, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0) }
        handler.postDelayed({
            if (state != State.PREPARING) return@postDelayed
            // Only a blank path fails here, and any other path prepares after a fixed delay, while
            // the real player fails on whatever its native open rejects.
            if (path.isBlank()) {
                state = State.IDLE
                onError?.onError(this, IMediaPlayer.MEDIA_ERROR_IO, 0)
            } else {
                state = State.PREPARED
                basePosition = 0L
                onInfo?.onInfo(this, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0)
                onPrepared?.onPrepared(this)
            }
        }, PREPARE_DELAY_MS)
    }

    override fun start() {
        if (state != State.PREPARED && state != State.PAUSED && state != State.COMPLETED) return
        if (state == State.COMPLETED) basePosition = 0L
        val first = state == State.PREPARED
        state = State.STARTED
        startedAt = SystemClock.uptimeMillis()
        scheduleCompletion()
        if (first) handler.post { onInfo?.onInfo(this, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0) }
    }

    override fun pause() {
        if (state != State.STARTED) return
        basePosition = currentPosition
        state = State.PAUSED
        handler.removeCallbacks(completion)
    }

    override fun stop() {
        if (!isPrepared) return
        basePosition = currentPosition
        state = State.STOPPED
        handler.removeCallbacks(completion)
    }

    /**
     * The position moves at once with no seek-complete event, where ijkplayer seeks asynchronously
     * in its native player.
     */
    override fun seekTo(msec: Long) {
        if (!isPrepared) return
        basePosition = if (duration > 0) msec.coerceIn(0L, duration) else msec.coerceAtLeast(0L)
        if (state == State.COMPLETED) state = State.PAUSED
        if (state == State.STARTED) {
            startedAt = SystemClock.uptimeMillis()
            scheduleCompletion()
        }
    }

    override fun release() {
        handler.removeCallbacksAndMessages(null)
        state = State.RELEASED
        onPrepared = null
        onCompletion = null
        onError = null
        onInfo = null
    }

    /** The options given through [setOption], by name; the stand-in keeps them and renders the same. */
    val options = HashMap<String, Any>()

    /** As the engine's setOption: a category (4 player, 2 codec, ...), an option name and its value. */
    fun setOption(category: Int, name: String, value: String) {
        // The category is ignored and nothing reaches a native engine, while ijkplayer's setOption
        // passes category, name and value to its native player.
        options[name] = value
    }

    fun setOption(category: Int, name: String, value: Long) {
        options[name] = value
    }

    /** Playback rate; the clock runs [speed] times as fast. */
    fun setSpeed(speed: Float) {
        basePosition = currentPosition
        startedAt = SystemClock.uptimeMillis()
        this.speed = speed
        if (state == State.STARTED) scheduleCompletion()
    }

    /**
     * Index into [trackInfo] of the selected track of [trackType], or -1.
     */
    fun getSelectedTrack(trackType: Int): Int =
        if (isPrepared) TRACKS.indexOfFirst { it.trackType == trackType } else -1

    override fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?) {
        onPrepared = listener
    }

    override fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener?) {
        onCompletion = listener
    }

    override fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener?) {
        onError = listener
    }

    override fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener?) {
        onInfo = listener
    }

    private fun scheduleCompletion() {
        handler.removeCallbacks(completion)
        if (duration > 0) handler.postDelayed(completion, ((duration - basePosition) / speed).toLong().coerceAtLeast(0L))
    }

    companion object {
        /** Length of a non-live stand-in source. */
        const val DEFAULT_DURATION_MS = 600_000L
        const val PREPARE_DELAY_MS = 200L
        const val OPT_CATEGORY_PLAYER = 4

        private val TRACKS: Array<ITrackInfo> = arrayOf(
            IjkTrackInfo(
                ITrackInfo.MEDIA_TRACK_TYPE_VIDEO, "und", IjkMediaFormat(
                    mapOf(
                        IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI to "Stand-in video",
                        IjkMediaFormat.KEY_IJK_RESOLUTION_UI to "1280 x 720",
                        IjkMediaFormat.KEY_IJK_FRAME_RATE_UI to "25",
                    )
                )
            ),
            IjkTrackInfo(
                ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, "und", IjkMediaFormat(
                    mapOf(
                        IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI to "Stand-in audio",
                        IjkMediaFormat.KEY_IJK_SAMPLE_RATE_UI to "48000 Hz",
                        IjkMediaFormat.KEY_IJK_CHANNEL_UI to "stereo",
                    )
                )
            ),
        )
    }
}
