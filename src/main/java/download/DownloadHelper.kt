package download

import android.app.Activity
import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import javax.inject.Inject
import network.XtreamClient

/** Queues movie and episode downloads with the system DownloadManager, into the app's Downloads folder. */
class DownloadHelper @Inject constructor() {

    /** Downloads a movie; [extra] is unused. */
    fun download(activity: Activity, model: StreamDataModel, @Suppress("UNUSED_PARAMETER") extra: Any?) {
        val ext = model.containerExtension ?: "mp4"
        enqueue(activity, XtreamClient.streamUrl(model), "${model.name ?: model.streamId}.$ext")
    }

    /** Downloads an episode (or, without one, the stream). */
    fun startDownload(activity: Activity, stream: StreamDataModel?, episode: EpisodeSeasonModel?) {
        when {
            episode != null -> enqueue(
                activity, XtreamClient.episodeUrl(episode),
                "${episode.title ?: episode.id}.${episode.containerExtension ?: "mp4"}"
            )
            stream != null -> download(activity, stream, null)
        }
    }

    private fun enqueue(activity: Activity, url: String, fileName: String) {
        try {
            val safeName = fileName.replace(Regex("[\\\\/:*?\"<>|]"), "_")
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle(safeName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, safeName)
            val manager = activity.getSystemService(DownloadManager::class.java)
            manager?.enqueue(request)
            Toast.makeText(activity, safeName, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
        }
    }
}
