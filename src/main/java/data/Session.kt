/*
 * activate writes the chosen profile into two preference stores in one pass: name, login fields
 * and account status go to UserPreferences, and the active id, login type and EPG address go to
 * AppPrefs. Comparing the stored userId with the new id decides whether this is a switch to
 * another profile. Only on a switch is the EPG address dropped and the import flags reset. When an
 * editor is null, that store is left unwritten.
 */
package data

import com.velbevel.devplayer.models.MultiUserDBModel
import data.StreamJson.str
import org.json.JSONObject
import preferences.UserPreferences
import prefs.AppPrefs

/** Makes a saved profile the active one: its login goes to UserPreferences and AppPrefs. */
object Session {
    const val TYPE_XTREAM = "xtream code api"
    const val TYPE_M3U = "xtream code m3u"

    /** The import steps' flags; cleared so a new profile is imported afresh. */
    val IMPORT_FLAGS = listOf(
        "movieCategoryApiStatus", "movieDataApiStatus", "seriesCategoryApiStatus",
        "seriesDataApiStatus", "backdropApiStatus", "liveCategoryApiStatus", "liveDataApiStatus",
        "epg_api_status"
    )

    fun activate(user: MultiUserDBModel, login: JSONObject? = null) {
        // Read before the edits below, because this same call overwrites userId with the new id.
        val previous = AppPrefs.getString("userId", "-1")
        val id = user.id ?: "-1"
        UserPreferences.editor?.apply {
            putString("name", user.name ?: "")
            putString("username", user.p1 ?: "")
            putString("password", user.p2 ?: "")
            putString("url", user.p3 ?: "")
            saveAccount(this, login)
            apply()
        }
        AppPrefs.editor?.apply {
            putString("userId", id)
            putString("login_type", user.type ?: TYPE_XTREAM)
            // A profile without an EPG address keeps the stored one only when the same profile is
            // reactivated.
            if (!user.epgUrl.isNullOrEmpty()) putString("epg_url", user.epgUrl) else if (previous != id) remove("epg_url")
            if (previous != id) IMPORT_FLAGS.forEach { putBoolean(it, false) }
            apply()
        }
    }

    /** Stores the account fields of a login answer's user_info. */
    fun saveAccount(editor: android.content.SharedPreferences.Editor, login: JSONObject?) {
        // A missing or non-object user_info leaves the editor unchanged; each field is copied only
        // when present and not JSON null.
        val info = login?.optJSONObject("user_info") ?: return
        info.str("status")?.let { editor.putString("status", it) }
        info.str("exp_date")?.let { editor.putString("expDate", it) }
        info.str("active_cons")?.let { editor.putString("activeconnection", it) }
        info.str("max_connections")?.let { editor.putString("MaxConnection", it) }
        info.str("created_at")?.let { editor.putString("createdAt", it) }
        // An is_trial value of "1" is stored as "Yes"; any other present value is stored as "No".
        info.str("is_trial")?.let { editor.putString("istrail", if (it == "1") "Yes" else "No") }
    }

    /** Forgets the active profile. */
    fun clear() {
        UserPreferences.editor?.apply {
            listOf("name", "username", "password", "url").forEach { remove(it) }
            apply()
        }
        AppPrefs.editor?.apply {
            putString("userId", "-1")
            putBoolean("userLogin", false)
            apply()
        }
    }
}
