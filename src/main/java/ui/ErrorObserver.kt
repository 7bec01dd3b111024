/*
 * Ends the loading state of the movie detail screen when a load fails, hiding both spinners and
 * toasting the error text if there is any.
 */
package ui

import android.widget.Toast
import com.velbevel.devplayer.activities.MovieDetailActivity
import extensions.ViewUtils

/**
 * Load errors of the movie detail screen: the loading indicators stop and the message is shown.
 */
class ErrorObserver(private val activity: MovieDetailActivity) : (String?) -> Unit {

    override fun invoke(message: String?) {
        ViewUtils.setGone(activity.binding.includeInfo.progressBarDetailsLoading, true)
        ViewUtils.setGone(activity.binding.progressBarRelatedVideos, true)
        // A null or empty message only hides the spinners, with no toast.
        if (!message.isNullOrEmpty()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }
}
