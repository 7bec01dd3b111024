/*
 * Runs the update check synchronously in call(), which suits a Callable handed to an executor or
 * reactive source; UpdateInfo is the type UpdateResultHandler consumes. call reads the installed
 * version and then the server address from AppPrefs. It then fetches and parses the JSON, and
 * isNewer sets the flag by comparing the numeric parts of the two versions.
 */
package utils

import org.json.JSONObject
import prefs.AppPrefs
import java.util.concurrent.Callable
import network.XtreamClient

/** What the update check found: the latest version and whether it is newer than this build. */
class UpdateInfo(val version: String, val hasUpdate: Boolean)

/**
 * Asks the update server (the "update_url" setting, a JSON `{"version": "..."}`)
 * for the latest version. It blocks; without a setting or on any failure it reports the current
 * version and no update, so it never throws.
 */
class UpdateRequest : Callable<UpdateInfo> {

    override fun call(): UpdateInfo {
        // A failing version lookup does not abort the check; the comparison then runs against an
        // empty current version.
        val current = try {
            AppInfoProvider.getAppVersion()
        } catch (e: Exception) {
            ""
        }
        val address = AppPrefs.getString(KEY_UPDATE_URL, "")
        if (address.isEmpty()) return UpdateInfo(current, false)
        return try {
            val json = JSONObject(XtreamClient.fetchText(address))
            // A response without "version" falls back to current, and isNewer(current, current) is
            // false, so no update is reported.
            val latest = json.optString("version", current)
            UpdateInfo(latest, isNewer(latest, current))
        } catch (e: Exception) {
            // Fetch, JSON parse and comparison failures all end here and report the installed
            // version with no update.
            e.printStackTrace()
            UpdateInfo(current, false)
        }
    }

    companion object {
        const val KEY_UPDATE_URL = "update_url"

        /** Compares dotted versions numerically: "1.10" is newer than "1.9". */
        fun isNewer(latest: String, current: String): Boolean {
            // Parts are split on dots and hyphens, and non-numeric parts count as 0. For example,
            // "1.2-beta" becomes [1, 2, 0].
            val a = latest.split('.', '-').map { it.toIntOrNull() ?: 0 }
            val b = current.split('.', '-').map { it.toIntOrNull() ?: 0 }
            // The shorter list is padded with 0, so "1.2" and "1.2.0" compare equal. The first
            // differing part decides: [1, 10] against [1, 9] returns true at index 1.
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrElse(i) { 0 }
                val y = b.getOrElse(i) { 0 }
                if (x != y) return x > y
            }
            // Equal versions are never reported as newer.
            return false
        }
    }
}
