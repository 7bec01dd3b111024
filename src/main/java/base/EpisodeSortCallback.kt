/*
 * Sorts the shared episode cache in place and posts the current series again, so the screen's
 * observer rebuilds from the sorted list. With no cached episodes it does nothing.
 */
package base

import androidx.lifecycle.ViewModelProvider
import cache.EpisodeCache
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import utils.ConfirmDialogs

/**
 * Episode sort of the series screen: 0 by season and episode number, 1 by title A–Z, 2 by title
 * Z–A. The loaded episodes are put in that order and the series is handed to the screen again,
 * which rebuilds its seasons and list from them.
 */
class EpisodeSortCallback(private val activity: SeriesDetailActivity) : ConfirmDialogs.SortCallback {

    override fun onSortSelected(sortType: Int) {
        val episodes = EpisodeCache.episodes ?: return
        // A missing season number, or an episode number that isn't an integer, counts as 0 and
        // sorts first. Because the numbers are compared as integers, "10" comes after "9", unlike
        // a text sort.
        val byNumber = compareBy<EpisodeSeasonModel>({ it.seasonNumber ?: 0 }, { it.episodeNumber?.toIntOrNull() ?: 0 })
        // Missing titles compare as empty strings and sort first, and case is ignored.
        val byTitle = compareBy<EpisodeSeasonModel, String>(String.CASE_INSENSITIVE_ORDER) { it.title ?: "" }
        when (sortType) {
            1 -> episodes.sortWith(byTitle)
            2 -> episodes.sortWith(byTitle.reversed())
            else -> episodes.sortWith(byNumber)
        }
        val viewModel = ViewModelProvider(activity).get(MovieSeriesViewModel::class.java)
        // Setting the same series again still notifies observers. If the series is null nothing is
        // posted, so the new order only shows once a series loads.
        viewModel.seriesStream.value?.let { viewModel.seriesStream.value = it }
    }
}
