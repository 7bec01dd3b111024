/*
 * Typed getters and setters over the app settings file, where every getter returns its default
 * while the file is unavailable. Boolean and int writes are applied at once. String writes stay
 * pending on the shared editor until someone applies them.
 */
package prefs

import android.content.SharedPreferences

/**
 * The app settings. prefs, preferences and sharedPreferences are the same file; [editor] is one
 * shared editor, so writes through it need an apply().
 */
object AppPrefs {
    val prefs: SharedPreferences? get() = PrefStore.file(PrefStore.APP_FILE)
    val preferences: SharedPreferences? get() = prefs
    val sharedPreferences: SharedPreferences? get() = prefs
    val editor: SharedPreferences.Editor? get() = PrefStore.editor(PrefStore.APP_FILE)

    fun getBoolean(key: String, default: Boolean): Boolean = prefs?.getBoolean(key, default) ?: default

    fun getInt(key: String, default: Int): Int = prefs?.getInt(key, default) ?: default

    fun getString(key: String, default: String): String = prefs?.getString(key, default) ?: default

    /**
     * Unlike getString, the result type is nullable, although with a non-null file or default it
     * never is null.
     */
    fun getPref(key: String, default: String): String? = prefs?.getString(key, default) ?: default

    /** Written and applied at once. */
    fun putBoolean(key: String, value: Boolean) {
        editor?.putBoolean(key, value)?.apply()
    }

    fun putInt(key: String, value: Int) {
        editor?.putInt(key, value)?.apply()
    }

    /** Written through [editor] only; the caller applies it. */
    fun putString(key: String, value: String) {
        // Stays pending until apply() or commit() is called on the same editor. This works because
        // PrefStore hands out a single editor per file.
        editor?.putString(key, value)
    }

    fun isLiveTvHidden(): Boolean = getBoolean(KEY_HIDE_LIVE_TV, false)

    const val KEY_HIDE_LIVE_TV = "hideLiveTv"
}
