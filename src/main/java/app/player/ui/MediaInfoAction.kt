/*
 * Builds a table describing the current media and shows it in a full-screen dialog, or only
 * toggles the controls when they are hidden. The player's video size, duration and track list go
 * into MediaInfoTableBuilder as sections and rows, and the builder's view becomes the dialog
 * content. DialogButtonStyler then styles the close button when the dialog appears. Showing the
 * dialog depends on a fixed order: set the not-focusable flag, show the dialog, then clear the
 * flag.
 */
package app.player.ui

import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper
import com.hardy.stream.R
import mediainfo.MediaInfoTableBuilder
import mediainfo.TrackInfoUtils
import tv.danmaku.ijk.media.player.misc.ITrackInfo
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat
import java.util.Locale

/**
 * Click action of the info button: while the controls are showing it builds and shows
 * the media-information dialog, otherwise it toggles the controls.
 */
class MediaInfoAction(val playerHelper: IJKPlayerHelper) : (View) -> Unit {

    override fun invoke(view: View) {
        if (playerHelper.areControlsShowing()) {
            // If either the player or its media player is null, the click does nothing: no dialog
            // is shown and the controls are not toggled.
            val player = playerHelper.binding?.player ?: return
            val mediaPlayer = player.mediaPlayer ?: return
            // These selected indexes are later compared with each track's position in the track
            // list, so that the matching section header gets a "selected" label.
            val videoTracksIndex =
                TrackInfoUtils.selectedTrackIndex(mediaPlayer, ITrackInfo.MEDIA_TRACK_TYPE_VIDEO)
            val audioTracksIndex =
                TrackInfoUtils.selectedTrackIndex(mediaPlayer, ITrackInfo.MEDIA_TRACK_TYPE_AUDIO)
            val subtitlesTracksIndex =
                TrackInfoUtils.selectedTrackIndex(mediaPlayer, ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)

            val mediaInfoTableBuilder = MediaInfoTableBuilder(player.context)
            mediaInfoTableBuilder.addSection(
                R.layout.table_media_info_section,
                player.context.getString(R.string.mi_media),
                null
            )
            // The name row is added with a null value.
            mediaInfoTableBuilder.addRow(R.string.name, null)

            val videoWidth: Int = player.videoWidth
            val videoHeight: Int = player.videoHeight
            val sarNum: Int = player.videoSarNum
            val sarDen: Int = player.videoSarDen

            val resolution = StringBuilder().apply {
                append(videoWidth)
                append(" x ")
                append(videoHeight)

                // The aspect ratio is appended only when either part is above 1. For example,
                // 1920, 1080 and 1:1 give "1920 x 1080", while 64:45 gives "1920 x 1080[64:45]";
                // 0:0 adds nothing.
                if (sarNum > 1 || sarDen > 1) {
                    append("[")
                    append(sarNum)
                    append(":")
                    append(sarDen)
                    append("]")
                }
            }.toString()

            mediaInfoTableBuilder.addRow(R.string.mi_resolution, resolution)

            // The duration is in milliseconds, and integer division drops the remainders. For
            // example, 3725000 ms becomes 3725 s, which is 1 h, 2 min and 5 s.
            val duration: Long = mediaPlayer.duration
            val durationSeconds = duration / 1000
            val durationHours = durationSeconds / 3600
            val durationMinutes = (durationSeconds % 3600) / 60
            val durationSecondsRemainder = durationSeconds % 60

            // The first matching branch wins. A zero or negative duration shows the placeholder,
            // and 100 or more hours prints the hours unpadded so the field can widen. 1 to 99
            // hours gives, for example, "01:02:05", and under an hour 95000 ms gives "01:35".
            val durationString = when {
                duration <= 0 -> "--:--"
                durationHours >= 100 -> String.format(
                    Locale.US,
                    "%d:%02d:%02d",
                    durationHours,
                    durationMinutes,
                    durationSecondsRemainder
                )

                durationHours > 0 -> String.format(
                    Locale.US,
                    "%02d:%02d:%02d",
                    durationHours,
                    durationMinutes,
                    durationSecondsRemainder
                )

                else -> String.format(Locale.US, "%02d:%02d", durationMinutes, durationSecondsRemainder)
            }

            mediaInfoTableBuilder.addRow(R.string.mi_length, durationString)
            // When trackInfo is null, no per-stream sections are added. Otherwise each track gets
            // its own section followed by its rows.
            mediaPlayer.trackInfo?.forEachIndexed { index, trackInfo ->
                val trackType = trackInfo.trackType
                // The branches are checked in order, so if two selected indexes were equal, only
                // the first matching label would show. The subtitle label matches the timed-text
                // index.
                when (index) {
                    videoTracksIndex -> mediaInfoTableBuilder.addSection(
                        R.layout.table_media_info_section,
                        "${player.context.getString(R.string.mi_stream_fmt1, index)} ${
                            player.context.getString(R.string.mi__selected_video_track)
                        }", null
                    )

                    audioTracksIndex -> mediaInfoTableBuilder.addSection(
                        R.layout.table_media_info_section,
                        "${player.context.getString(R.string.mi_stream_fmt1, index)} ${
                            player.context.getString(R.string.mi__selected_audio_track)
                        }", null
                    )

                    subtitlesTracksIndex -> mediaInfoTableBuilder.addSection(
                        R.layout.table_media_info_section,
                        "${player.context.getString(R.string.mi_stream_fmt1, index)} ${
                            player.context.getString(R.string.mi__selected_subtitle_track)
                        }", null
                    )

                    else -> mediaInfoTableBuilder.addSection(
                        R.layout.table_media_info_section,
                        player.context.getString(R.string.mi_stream_fmt1, index),
                        null
                    )
                }
                // Type
                val type = when (trackType) {
                    // Any track type not listed here is shown as unknown.
                    ITrackInfo.MEDIA_TRACK_TYPE_VIDEO -> player.context.getString(R.string.TrackType_video)
                    ITrackInfo.MEDIA_TRACK_TYPE_AUDIO -> player.context.getString(R.string.TrackType_audio)
                    ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE -> player.context.getString(R.string.TrackType_subtitle)
                    ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT -> player.context.getString(R.string.TrackType_timedtext)
                    ITrackInfo.MEDIA_TRACK_TYPE_METADATA -> player.context.getString(R.string.TrackType_metadata)
                    else -> player.context.getString(R.string.TrackType_unknown)
                }
                mediaInfoTableBuilder.addRow(R.string.mi_type, type)

                // Language
                val language = trackInfo.language
                // A null or empty language is shown as "und".
                mediaInfoTableBuilder.addRow(
                    R.string.mi_language,
                    if (TextUtils.isEmpty(language)) "und" else language
                )

                // Other
                val mediaFormat = trackInfo.format
                mediaFormat?.let {
                    // return@let leaves only this lambda, so a format that is not an
                    // IjkMediaFormat just skips its detail rows and the loop goes on to the next
                    // track.
                    if (it !is IjkMediaFormat) return@let

                    // Only video and audio tracks get codec detail rows; other track types show
                    // only their type and language.
                    when (trackType) {
                        ITrackInfo.MEDIA_TRACK_TYPE_VIDEO -> {
                            mediaInfoTableBuilder.addRow(
                                R.string.mi_codec,
                                it.getString("ijk-codec-long-name-ui")
                            )
                            mediaInfoTableBuilder.addRow(
                                R.string.mi_profile_level,
                                it.getString("ijk-profile-level-ui")
                            )
                            mediaInfoTableBuilder.addRow(
                                R.string.mi_pixel_format,
                                it.getString("ijk-pixel-format-ui")
                            )
                            // This stream-level resolution comes from the format and is listed in
                            // addition to the media-level resolution row built above.
                            mediaInfoTableBuilder.addRow(
                                R.string.mi_resolution,
                                it.getString("ijk-resolution-ui")
                            )
                            mediaInfoTableBuilder.addRow(
                                R.string.mi_frame_rate,
                                it.getString("ijk-frame-rate-ui")
                            )
                            mediaInfoTableBuilder.addRow(
                                R.string.mi_bit_rate,
                                it.getString("ijk-bit-rate-ui")
                            )
                        }

                        // Audio rows swap pixel format, resolution and frame rate for sample rate
                        // and channels.
                        ITrackInfo.MEDIA_TRACK_TYPE_AUDIO -> {
                            mediaInfoTableBuilder.addRow(
                                R.string.mi_codec,
                                it.getString("ijk-codec-long-name-ui")
                            )
                            mediaInfoTableBuilder.addRow(
                                R.string.mi_profile_level,
                                it.getString("ijk-profile-level-ui")
                            )
                            mediaInfoTableBuilder.addRow(
                                R.string.mi_sample_rate,
                                it.getString("ijk-sample-rate-ui")
                            )
                            mediaInfoTableBuilder.addRow(
                                R.string.mi_channels,
                                it.getString("ijk-channel-ui")
                            )
                            mediaInfoTableBuilder.addRow(
                                R.string.mi_bit_rate,
                                it.getString("ijk-bit-rate-ui")
                            )
                        }
                    }
                }
            }

            // The dialog uses the table builder's context, so its view and the dialog share the
            // same theme source.
            val builder = AlertDialog.Builder(mediaInfoTableBuilder.context)
            builder.setView(mediaInfoTableBuilder.view)
            builder.setTitle(R.string.media_information)
            // With a null listener, the close button simply dismisses the dialog.
            builder.setNegativeButton(R.string.close, null)
            // The dialog is stored on the player because DialogButtonStyler reads alertDialog from
            // there to find the close button.
            player.alertDialog = builder.create()

            // The listener must be set before show() is called, or the first showing would not
            // trigger it.
            player.alertDialog?.setOnShowListener(DialogButtonStyler(player))
            player.alertDialog?.window?.apply {
                // Set before show so showing the dialog does not bring back the system bars; cleared
                // after show so that the D-pad reaches the close button.
                setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                // MATCH_PARENT in both dimensions makes the dialog window fill the screen.
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            }
            player.alertDialog?.show()
            player.alertDialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } else {
            // While the controls are hidden, the first press only brings them up; a second press
            // opens the dialog.
            playerHelper.toggleMediaControls()
        }
    }
}
