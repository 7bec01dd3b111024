/*
 * Builds the playlist address from the profile's url preference and fetches it on a named thread,
 * passing the text or the failure to an M3uLoadCallback.
 */
package tasks

import network.XtreamClient
import preferences.UserPreferences
import java.net.URL

/** Downloads the M3U playlist of the current profile on a background thread. */
class M3uLoader {

    /**
     * The playlist address: the profile URL as given when it names a file or has a query, or the
     * panel's get.php for a bare host.
     */
    fun playlistUrl(): String {
        val raw = UserPreferences.getString("url").trim()
        if (raw.isEmpty()) return ""
        val withScheme = if (raw.startsWith("http", true)) raw else "http://$raw"
        val u = URL(withScheme)
        return if ((u.path.isNullOrEmpty() || u.path == "/") && u.query.isNullOrEmpty()) XtreamClient.m3uUrl() else withScheme
    }

    /** Starts the download; throws at once when the profile has no URL. */
    fun load(callback: M3uLoadCallback) {
        val url = playlistUrl()
        require(url.isNotEmpty()) { "No playlist URL" }
        Thread({
            try {
                callback.onLoaded(XtreamClient.fetchText(url))
            } catch (e: Exception) {
                callback.onError(e)
            } catch (e: OutOfMemoryError) {
                // OutOfMemoryError is not an Exception, so it is wrapped to reach onError.
                callback.onError(Exception(e))
            }
        }, "m3u-loader").start()
    }
}
