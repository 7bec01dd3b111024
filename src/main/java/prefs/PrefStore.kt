/*
 * Supplies SharedPreferences files and their editors to the preference objects. It caches one
 * application context and one editor per file name, so a value put through the editor in one place
 * can be applied from another. Until a context is found, files and editors are null.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.velbevel.devplayer.activities.AppActivity

/**
 * Opens the app's preference files. The context comes from [init] or, when that was not called,
 * from the application; before either exists every file is null and callers use their defaults.
 */
object PrefStore {
    /** Settings of the app (AppPrefs, AppPreferences, ViewPrefs). */
    const val APP_FILE = "app_settings"

    /** Login and account data (UserPreferences). */
    const val USER_FILE = "user_settings"

    private var context: Context? = null
    private val editors = HashMap<String, SharedPreferences.Editor>()

    fun init(context: Context) {
        // Holds the application context where one exists, not an activity. Cached editors are
        // cleared so they are recreated against the new context.
        this.context = context.applicationContext ?: context
        editors.clear()
    }

    fun context(): Context? {
        context?.let { return it }
        return try {
            // Falls back to the app-wide context and caches it. An IllegalStateException from that
            // lookup means no context exists yet and yields null.
            AppActivity.appContext().also { context = it }
        } catch (e: IllegalStateException) {
            null
        }
    }

    fun file(name: String): SharedPreferences? =
        context()?.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** One editor per file, so a put and a later apply() on the same editor go together. */
    @Synchronized
    fun editor(name: String): SharedPreferences.Editor? {
        editors[name]?.let { return it }
        // With no file nothing is cached, so a later call tries again.
        val editor = file(name)?.edit() ?: return null
        editors[name] = editor
        return editor
    }
}
