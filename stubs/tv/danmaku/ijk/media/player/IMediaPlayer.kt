// Stand-in for ijkplayer's IMediaPlayer (ijkplayer is not served): the player interface the app calls.
package tv.danmaku.ijk.media.player

import tv.danmaku.ijk.media.player.misc.ITrackInfo

/**
 * A media player: source, prepare/start/pause/seek/release, position, video size and tracks.
 */
interface IMediaPlayer {
    val duration: Long
    val currentPosition: Long
    val isPlaying: Boolean
    val videoWidth: Int
    val videoHeight: Int
    val videoSarNum: Int
    val videoSarDen: Int
    val trackInfo: Array<ITrackInfo>?

    fun setDataSource(path: String)
    fun prepareAsync()
    fun start()
    fun pause()
    fun stop()
    fun seekTo(msec: Long)
    fun release()

    /**
     * This stub declares only these four listener setters, while ijkplayer's IMediaPlayer also has
     * buffering-update, seek-complete and video-size-changed listeners.
     */
    fun setOnPreparedListener(listener: OnPreparedListener?)
    fun setOnCompletionListener(listener: OnCompletionListener?)
    fun setOnErrorListener(listener: OnErrorListener?)
    fun setOnInfoListener(listener: OnInfoListener?)

    fun interface OnPreparedListener {
        fun onPrepared(mp: IMediaPlayer)
    }

    fun interface OnCompletionListener {
        fun onCompletion(mp: IMediaPlayer)
    }

    fun interface OnErrorListener {
        fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean
    }

    fun interface OnInfoListener {
        fun onInfo(mp: IMediaPlayer, what: Int, extra: Int): Boolean
    }

    companion object {
        const val MEDIA_INFO_VIDEO_RENDERING_START = 3
        const val MEDIA_INFO_BUFFERING_START = 701
        const val MEDIA_INFO_BUFFERING_END = 702
        const val MEDIA_ERROR_IO = -1004
    }
}
