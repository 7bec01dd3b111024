// Stand-in for ijkplayer's IjkMediaFormat (ijkplayer is not served): fixed values of a stand-in track.
package tv.danmaku.ijk.media.player.misc

/**
 * Track format holding its values by the ijkplayer UI keys; a missing value reads "N/A".
 */
class IjkMediaFormat(private val values: Map<String, String>) : IMediaFormat {

    /**
     * Any name not in the map gives "N/A" here, where ijkplayer's IjkMediaFormat can return null
     * for names outside its UI keys.
     */
    override fun getString(name: String): String = values[name] ?: "N/A"

    companion object {
        const val KEY_IJK_CODEC_LONG_NAME_UI = "ijk-codec-long-name-ui"
        const val KEY_IJK_RESOLUTION_UI = "ijk-resolution-ui"
        const val KEY_IJK_FRAME_RATE_UI = "ijk-frame-rate-ui"
        const val KEY_IJK_SAMPLE_RATE_UI = "ijk-sample-rate-ui"
        const val KEY_IJK_CHANNEL_UI = "ijk-channel-ui"
    }
}
