/*
 * Both answers of the dialog lead to the same playback on this device. It plays the episode with
 * the given season list and the series held by the screen's view model.
 */
package base

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.cast.framework.CastSession
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import interfaces.ConfirmCallback
import utils.PlaybackLauncher

/**
 * Answer to "play on the cast device or here?" for an episode. "Play online" plays it here with
 * its season as the playlist. The Cast stand-in has no media client, so "play with cast" also
 * plays here.
 */
class CastConfirmCallback(
    context: Context,
    private val activity: SeriesDetailActivity,
    session: CastSession,
    private val episode: EpisodeSeasonModel?,
    cover: String,
    private val season: ArrayList<EpisodeSeasonModel>
) : ConfirmCallback {

    override fun onConfirm() {
        playHere()
    }

    override fun onCancel() {
        playHere()
    }

    private fun playHere() {
        // The screen's own view model holds the series being shown.
        val series = ViewModelProvider(activity).get(MovieSeriesViewModel::class.java).seriesStream.value
        // The episode may also be null and is handed to the launcher unchanged.
        PlaybackLauncher.launchEpisode(activity, episode, season, series)
    }
}
