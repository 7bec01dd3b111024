/*
 * When the ad flow signals, it builds the clicked episode's season from the cached episode list
 * and starts playback with the series from the screen's view model.
 */
package base

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cache.EpisodeCache
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import utils.PlaybackLauncher

/**
 * Plays the clicked episode once the ad flow hands over, with the episodes of its season as the
 * playlist, as a direct episode click does.
 */
class EpisodeClickObserver(
    private val view: View,
    private val activity: SeriesDetailActivity,
    private val episodeModel: EpisodeSeasonModel
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        // A finishing screen starts nothing, so a late signal after the user has left doesn't open
        // the player.
        if (activity.isFinishing) return
        // Episodes with the same season number are kept in cache order. An empty cache gives an
        // empty playlist, and a null season number matches only other null ones.
        val season = ArrayList(
            (EpisodeCache.episodes ?: arrayListOf()).filter { it.seasonNumber == episodeModel.seasonNumber }
        )
        // The screen's own view model holds the series being shown.
        val series = ViewModelProvider(activity).get(MovieSeriesViewModel::class.java).seriesStream.value
        // The series may be null if the view model hasn't loaded it yet; it is passed on as is.
        PlaybackLauncher.launchEpisode(activity, episodeModel, season, series)
    }
}
