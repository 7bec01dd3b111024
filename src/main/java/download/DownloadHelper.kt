/*
 * Saves a movie or an episode from the panel into the app's Downloads folder. download and
 * startDownload only work out a URL through XtreamClient and a file name, then hand both to
 * enqueue. enqueue cleans the name, toasts it and copies the stream on a new thread. The copy goes
 * to a ".part" file that is renamed only after the whole stream has been read. A failure deletes
 * the part file, and the outcome is toasted on the UI thread.
 */
package download

import android.app.Activity
import android.widget.Toast
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import javax.inject.Inject
import loaders.RecordingLoader
import network.XtreamClient
import java.io.File
import java.net.URL

/** Downloads movies and episodes from the panel, off the main thread, into the app's Downloads folder. */
class DownloadHelper @Inject constructor() {

    /** Downloads a movie; [extra] is unused. */
    fun download(activity: Activity, model: StreamDataModel, @Suppress("UNUSED_PARAMETER") extra: Any?) {
        // Without a container extension the file is saved as mp4, and without a name the stream id
        // is used. For example, id 42 with extension mkv gives "42.mkv".
        val ext = model.containerExtension ?: "mp4"
        enqueue(activity, XtreamClient.streamUrl(model), "${model.name ?: model.streamId}.$ext")
    }

    /** Downloads an episode (or, without one, the stream). */
    fun startDownload(activity: Activity, stream: StreamDataModel?, episode: EpisodeSeasonModel?) {
        // An episode wins when both an episode and a stream are given; with neither, nothing
        // happens.
        when {
            episode != null -> enqueue(
                activity, XtreamClient.episodeUrl(episode),
                "${episode.title ?: episode.id}.${episode.containerExtension ?: "mp4"}"
            )
            stream != null -> download(activity, stream, null)
        }
    }

    /** Copies [url] into a part file, renamed to [fileName] when complete; toasts the name, then the outcome. */
    private fun enqueue(activity: Activity, url: String, fileName: String) {
        // Each of \ / : * ? " < > | becomes an underscore, so "A/B: C" is saved as "A_B_ C".
        val safeName = fileName.replace(Regex("[\\\\/:*?\"<>|]"), "_")
        // When no folder is returned, the call ends before any toast or thread.
        val folder = RecordingLoader.folder(activity, "Downloads") ?: return
        Toast.makeText(activity, safeName, Toast.LENGTH_SHORT).show()
        Thread {
            val part = File(folder, "$safeName.part")
            val message = try {
                URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                part.renameTo(File(folder, safeName))
                safeName
            } catch (e: Exception) {
                part.delete()
                // An exception with no message falls back to toString, which names the exception
                // class.
                e.message ?: e.toString()
            }
            // Toasts are shown from the main thread, hence runOnUiThread from the worker thread.
            activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
        }.start()
    }
}
