// Stand-in for ijkplayer's IMediaFormat (ijkplayer is not served): the format of one track.
package tv.danmaku.ijk.media.player.misc

/**
 * Named values describing one track's format.
 */
interface IMediaFormat {
    fun getString(name: String): String?
}
