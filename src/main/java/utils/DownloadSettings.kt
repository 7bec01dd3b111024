/*
 * Reads one boolean preference; a missing key counts as enabled.
 */
package utils

import prefs.AppPrefs

/** Whether movies and episodes may be downloaded ("downloadEnable", on by default). */
object DownloadSettings {
    fun isDownloadEnabled(): Boolean = AppPrefs.getBoolean("downloadEnable", true)
}
