// Stand-in for ijkplayer's ITrackInfo (ijkplayer is not served): one track of the playing media.
package tv.danmaku.ijk.media.player.misc

/**
 * One track: its type, language and format.
 */
interface ITrackInfo {
    val trackType: Int
    val language: String?
    val format: IMediaFormat?

    companion object {
        const val MEDIA_TRACK_TYPE_VIDEO = 1
        const val MEDIA_TRACK_TYPE_AUDIO = 2
        const val MEDIA_TRACK_TYPE_TIMEDTEXT = 3
        const val MEDIA_TRACK_TYPE_SUBTITLE = 4
        const val MEDIA_TRACK_TYPE_METADATA = 5
    }
}
