/*
 * Formats the current moment with a new SimpleDateFormat on each call, in the default locale that
 * LanguageHelper may have changed.
 */
package utils

import prefs.AppPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The clock and date texts of the app bars. The time follows the "time_format" setting
 * ("hh:mm a" or "HH:mm").
 */
object DateTimeUtils {

    fun getTime(): String {
        // A missing preference store or key gives "hh:mm a", for example "03:07 PM". "HH:mm" gives
        // "15:07".
        val pattern = AppPrefs.preferences?.getString("time_format", "hh:mm a") ?: "hh:mm a"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
    }

    fun getDate(): String = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date())
}
