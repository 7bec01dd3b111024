package mediainfo

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Track helpers for the media-information dialog.
 */
object TrackInfoUtils {

    /** Index into the player's track info of the selected track of [trackType], or -1. */
    fun selectedTrackIndex(mp: IMediaPlayer, trackType: Int): Int =
        if (mp is IjkMediaPlayer) mp.getSelectedTrack(trackType) else -1
}
