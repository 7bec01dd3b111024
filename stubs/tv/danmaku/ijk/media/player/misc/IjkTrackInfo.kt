// Stand-in for ijkplayer's IjkTrackInfo (ijkplayer is not served): a track the stand-in player reports.
package tv.danmaku.ijk.media.player.misc

/**
 * A plain track description.
 */
class IjkTrackInfo(
    override val trackType: Int,
    override val language: String?,
    override val format: IMediaFormat?,
) : ITrackInfo
