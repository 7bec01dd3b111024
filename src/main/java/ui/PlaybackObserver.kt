/*
 * Starts movie playback once the detail screen's view model publishes a play address,
 * unregistering itself so that one click leads to one launch.
 */
package ui

import androidx.lifecycle.Observer
import com.velbevel.devplayer.activities.MovieDetailActivity
import utils.PlaybackLauncher

/**
 * Play-address observers; index 0 plays the movie of the detail screen in the player chosen for
 * movies. A play click registers one, in place of any earlier one: it passes over the empty
 * address the click sets, plays the next one and then removes itself.
 */
class PlaybackObserver(private val activity: MovieDetailActivity, private val index: Int) : Observer<String> {

    override fun onChanged(value: String) {
        when (index) {
            0 -> {
                if (value.isEmpty()) return
                // Removed before the finishing check, so a closing screen still drops the
                // observer.
                activity.viewModel.playback.removeObserver(this)
                if (activity.isFinishing) return
                // The current stream model travels with the address.
                PlaybackLauncher.start(activity, value, "movie", activity.streamModel)
            }
        }
    }
}
