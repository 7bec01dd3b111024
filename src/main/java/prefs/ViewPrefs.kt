/*
 * Exposes the app settings file under the name the media screens use for their view options.
 */
package prefs

import android.content.SharedPreferences

/** The view choices (list or grid) of the media screens, kept in the AppPrefs file. */
object ViewPrefs {
    val prefs: SharedPreferences? get() = AppPrefs.prefs
}
