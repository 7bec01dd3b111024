/*
 * Reads and writes the current profile's stored login and account values in the user preference
 * file. Every operation falls back to a default or to doing nothing while no file can be opened.
 */
package preferences

import android.content.SharedPreferences
import prefs.PrefStore

/**
 * The login and account data of the current profile: username, password, url, status,
 * activeconnection, MaxConnection, istrail, createdAt, expDate; and panelNDS.
 */
object UserPreferences {
    val preferences: SharedPreferences? get() = PrefStore.file(PrefStore.USER_FILE)
    val sharedPreferences: SharedPreferences? get() = preferences
    val editor: SharedPreferences.Editor? get() = PrefStore.editor(PrefStore.USER_FILE)

    /**
     * Returns the default when no preference file is available.
     */
    fun getString(key: String, default: String = ""): String = preferences?.getString(key, default) ?: default

    /** Written and applied at once. */
    fun putString(key: String, value: String?) {
        // Writes through PrefStore's shared editor for the user file; when no file is available
        // nothing is written.
        editor?.putString(key, value)?.apply()
    }
}
