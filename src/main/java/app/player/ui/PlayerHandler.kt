/*
 * Dispatches messages by their what code to IJKPlayerHelper. The codes cover showing and hiding
 * the controls, applying a pending or relative seek, a progress tick that reschedules itself, and
 * a retry after playback errors that releases, reloads and restarts the player. All work runs on
 * the looper passed in, while pending state such as seekPosition and rewindForwardSkipMilliseconds
 * lives on the helper.
 */
package app.player.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper
import com.hardy.stream.R
import extensions.ViewUtils
import utils.ToastHelper
import prefs.AppPrefs

/**
 * Handler on the player's looper that shows and hides the controls, performs seeks,
 * keeps the progress updated and retries playback after errors.
 */
class PlayerHandler(
    val playerHelper: IJKPlayerHelper,
    looper: Looper,
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            2 -> playerHelper.showControls()
            7 -> playerHelper.showControls()
            4 -> playerHelper.hideControls()
            3 -> playerHelper.run {
                // A seekPosition of -1 means no seek is pending. Resetting it after the seek keeps
                // a repeated message from seeking again, and live streams are never seeked.
                if (typeofStream != "live" && seekPosition >= 0L) {
                    seekTo(seekPosition.toInt())
                    seekPosition = -1L
                }
            }

            1 -> playerHelper.run {
                if (typeofStream != "live") {
                    updateProgress()

                    // The tick reschedules itself every 300 ms. The loop stops once buffering
                    // starts or keepProgressUpdating is false, and only a new message 1 starts it
                    // again.
                    if (!isBuffering && keepProgressUpdating) {
                        sendMessageDelayed(obtainMessage(1), 300)
                        mediaPlayer?.let { isPlaying = it.isPlaying }
                    }
                }
            }

            9 -> ViewUtils.setVisible(playerHelper.binding?.controlButton, true)
            6 -> playerHelper.run {
                // The result is clamped at zero; for example, a position of 5000 with an offset of
                // -10000 seeks to 0. The offset is then reset so the next skip starts fresh.
                if ((currentPosition + rewindForwardSkipMilliseconds) > 0) seekTo(currentPosition + rewindForwardSkipMilliseconds)
                else seekTo(0)
                rewindForwardSkipMilliseconds = 0
            }

            8 -> playerHelper.run {
                seekBarProgress = typeofStream != "live"
                // The position is restored from the saved seekTime preference, or 0 if the
                // preferences are null. retryCount rises with each message and appears in the
                // toast as, for example, "(2/5)" against maxRetryCount.
                currentPositionSeekbar = AppPrefs.prefs?.getLong("seekTime", 0L)?.toInt() ?: 0
                retryCount++

                releasePlayer()

                val error = buildString {
                    append(mActivity.resources.getString(R.string.play_back_error))
                    append(" ")
                    append("($retryCount")
                    append("/$maxRetryCount")
                    append(")")
                }

                if (error.isNotEmpty()) {
                    ToastHelper.create(3000, ToastHelper.TYPE_ERROR, mActivity, error).show()
                }

                reloadSource()
                start()
            }
        }
    }

}
