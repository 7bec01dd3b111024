/*
 * A thin view over the app settings file, used to read it and to store the folder layout choice.
 */
package prefs

import android.content.SharedPreferences

/** The app settings as the language and folder screens read them (the AppPrefs file). */
object AppPreferences {
    val sharedPreferences: SharedPreferences? get() = AppPrefs.prefs

    /** Stores the folder list layout: 0 list, 1 grid. */
    fun updateViewType(viewType: Int) {
        AppPrefs.putInt("folderviewtype", viewType)
    }
}
