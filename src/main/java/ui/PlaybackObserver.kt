package ui

import androidx.lifecycle.Observer
import com.velbevel.devplayer.activities.MovieDetailActivity
import utils.PlaybackLauncher

/**
 * Play-address observers; index 0 plays the movie of the detail screen in the player chosen for
 * movies. Every play click registers a new observer, so each one plays once and then removes
 * itself.
 */
class PlaybackObserver(private val activity: MovieDetailActivity, private val index: Int) : Observer<String> {

    override fun onChanged(value: String) {
        when (index) {
            0 -> {
                activity.viewModel.playback.removeObserver(this)
                if (value.isEmpty() || activity.isFinishing) return
                PlaybackLauncher.start(activity, value, "movie", activity.streamModel)
            }
        }
    }
}
