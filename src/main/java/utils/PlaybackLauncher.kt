/*
 * Starts playback of a stream model, first recording it as a recent watch. The stream type selects
 * a preference key, and the stored player name decides the route: the built-in player activity,
 * ExternalPlayerActivity for MX or VLC, or an ACTION_VIEW intent to another package. Recording
 * marks DashboardState so the home tab reloads its rows.
 */
package utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.velbevel.devplayer.activities.ExternalPlayerActivity
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import data.RecentWatchDatabase
import data.StreamJson
import network.XtreamClient
import prefs.AppPrefs

/**
 * Starts playback of a stream or episode with the player chosen for its type on the player
 * selection screen: the built-in player ("Native Player"/"Default Player"), MX or VLC through
 * ExternalPlayerActivity, or any other app by package. Each start is saved as a recent watch,
 * at the position stored for it.
 */
object PlaybackLauncher {
    const val NATIVE_PLAYER = "Native Player"
    const val DEFAULT_PLAYER = "Default Player"

    /** Plays a movie, series episode row or live channel; [type] is its stream type. */
    fun play(activity: Activity, stream: StreamDataModel, streamId: String?, type: String) {
        // Missing fields are filled on the caller's own model, so both the recent-watch record and
        // the player see them.
        if (stream.streamType.isNullOrEmpty()) stream.streamType = type
        if (!streamId.isNullOrEmpty() && stream.streamId.isNullOrEmpty()) stream.streamId = streamId
        saveRecent(activity, stream)
        // The model's own stream type takes precedence over [type] when one is set.
        start(activity, XtreamClient.streamUrl(stream), stream.streamType ?: type, stream)
    }

    /** Plays an episode of a series; the season list is its playlist. */
    fun launchEpisode(
        activity: Activity,
        episode: EpisodeSeasonModel?,
        playlist: ArrayList<EpisodeSeasonModel>,
        stream: StreamDataModel?
    ) {
        // A null episode falls back to the first one in the playlist. An empty playlist plays
        // nothing.
        val ep = episode ?: playlist.firstOrNull() ?: return
        val model = StreamJson.episodeToStream(ep, stream)
        saveRecent(activity, model)
        // The type is always "series", so the series player preference applies.
        start(activity, XtreamClient.episodeUrl(ep), "series", model, playlist)
    }

    /** Opens [url] in the player chosen for [type] ("live", "movie", "series", "catchup"). */
    fun start(activity: Activity, url: String, type: String, model: StreamDataModel?, playlist: ArrayList<EpisodeSeasonModel>? = null) {
        // Example: "movie" and any unlisted type, such as "vod", use the movie key.
        val key = when (type) {
            "live" -> "live_player_package_name"
            "series" -> "series_player_package_name"
            "catchup" -> "catchup_player_package_name"
            else -> "Movie_player_package_name"
        }
        // A missing or null preference value means the built-in player.
        val player = AppPrefs.getPref(key, NATIVE_PLAYER) ?: NATIVE_PLAYER
        when (player) {
            // An empty stored name also selects the built-in player.
            NATIVE_PLAYER, DEFAULT_PLAYER, "" -> startInternal(activity, url, type, model, playlist)
            "com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.pro" -> startExternalActivity(activity, url, "mx")
            "org.videolan.vlc" -> startExternalActivity(activity, url, "vlc")
            else -> try {
                // The intent is limited to the stored package. If that app is not installed, the
                // built-in player is used instead.
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*").setPackage(player)
                )
            } catch (e: ActivityNotFoundException) {
                startInternal(activity, url, type, model)
            }
        }
    }

    private fun startInternal(activity: Activity, url: String, type: String, model: StreamDataModel?, playlist: ArrayList<EpisodeSeasonModel>? = null) {
        activity.startActivity(
            Intent(activity, StreamLiveExoIJKPlayerActivity::class.java)
                .putExtra("url", url)
                .putExtra("type", type)
                .putExtra("model", model)
                .putExtra("playlist", playlist)
        )
    }

    private fun startExternalActivity(activity: Activity, url: String, playerType: String) {
        activity.startActivity(
            Intent(activity, ExternalPlayerActivity::class.java)
                .putExtra("player_type", playerType)
                .putExtra("url", url)
        )
    }

    private fun saveRecent(activity: Activity, model: StreamDataModel) {
        val context = activity.applicationContext
        // "-1" is used when no user id is stored.
        val userId = AppPrefs.getString("userId", "-1")
        // keepPosition runs synchronously on the caller's thread with an instance closed by use.
        RecentWatchDatabase(context).use { it.keepPosition(userId, model) }
        // The insert runs on a new thread, so the player may start before the row is written.
        // Failures are only logged.
        Thread {
            try {
                RecentWatchDatabase(context).addRecent(userId, model)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
        // Every type other than "series", including live channels, marks the movie rows dirty.
        if (model.streamType == "series") DashboardState.seriesDirty = true else DashboardState.moviesDirty = true
    }
}

/**
 * Plays a live channel (a StreamDataModel, e.g. the last one watched) in the player chosen for
 * live TV, and hides the progress that may be showing.
 */
fun playLiveStream(activity: Activity, stream: Any) {
    // A failure while hiding is only logged, and playback still goes ahead.
    try {
        ProgressUtils.hide()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Anything that is not a StreamDataModel is ignored, and nothing plays.
    val model = stream as? StreamDataModel ?: return
    PlaybackLauncher.play(activity, model, model.streamId, "live")
}
