/*
 * Turns the active profile's stored data into one JSON object and back. build gathers the selected
 * sections from the repository's databases and the shared preferences. apply reads them in the
 * order profiles, favourites, playlists, recent watches, players, PIN, settings, so entries land
 * on the profile the backup marked active. All file work runs on the IO dispatcher and reports
 * through progressState and restoreResult. backupFile writes a full safety copy to internal
 * storage and then posts refreshEvent.
 */
package com.velbevel.devplayer.viewmodels

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.velbevel.devplayer.models.MultiUserDBModel
import data.StreamJson
import data.StreamRepository
import extensions.ViewUtils
import database.StreamDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import prefs.AppPrefs
import java.io.File

/**
 * Backup and restore of the active profile's data as one JSON ".dev" file: favourites,
 * playlists and profiles, recent watches, external players, the parental PIN and the settings.
 */
class BackUpViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Supplies the active userId and every database used here.
     */
    private val repository = StreamRepository(application)

    /**
     * True when a backup or restore finished without an exception.
     */
    val restoreResult = MutableLiveData<Boolean>()
    val progressState = MutableLiveData<Boolean>()
    /**
     * Posted after the safety copy, so the screen can go on with the restore.
     */
    val refreshEvent = MutableLiveData<Boolean>()

    /** Saves a safety copy of everything before a restore, then asks the screen to restore. */
    fun backupFile() {
        progressState.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The safety copy includes every section.
                val json = build(true, true, true, true, true, true)
                // Overwrites the same file in internal storage each time.
                File(getApplication<Application>().filesDir, SAFETY_FILE).writeText(json.toString())
            } catch (e: Exception) {
                // A failed safety copy is only logged, and refreshEvent is still posted.
                e.printStackTrace()
            }
            progressState.postValue(false)
            refreshEvent.postValue(true)
        }
    }

    fun backupToUri(
        uri: Uri?,
        includeFavorites: Boolean,
        includePlaylists: Boolean,
        includeRecentData: Boolean,
        includePlayers: Boolean,
        includePin: Boolean,
        includeSettings: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val ok = try {
                val text = build(includeFavorites, includePlaylists, includeRecentData, includePlayers, includePin, includeSettings).toString()
                // Without a chosen Uri, the file goes to the default restore path, and its folder
                // is created first.
                val target = uri ?: Uri.fromFile(File(ViewUtils.defaultRestorePath(null)).also { it.parentFile?.mkdirs() })
                // File Uris are written directly; any other scheme goes through the content
                // resolver.
                val out = if (target.scheme == "file") File(target.path!!).outputStream()
                else getApplication<Application>().contentResolver.openOutputStream(target)
                // Succeeds only if a stream was opened; a null stream from the resolver gives
                // false.
                out?.use { it.write(text.toByteArray()) } != null
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            progressState.postValue(false)
            restoreResult.postValue(ok)
        }
    }

    fun restoreFromPath(
        uri: Uri?,
        path: String,
        includeFavorites: Boolean,
        includePlaylists: Boolean,
        includeRecentData: Boolean,
        includePlayers: Boolean,
        includePin: Boolean,
        includeSettings: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val ok = try {
                // Content Uris are read through the resolver. A file Uri, or no Uri at all, falls
                // back to reading a path.
                val text = if (uri != null && uri.scheme != "file") {
                    getApplication<Application>().contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
                } else {
                    File(uri?.path ?: path).readText()
                }
                // An empty file fails, and malformed JSON throws and is reported as false. An
                // exception inside apply leaves any earlier sections already written.
                if (text.isNullOrEmpty()) false else {
                    apply(JSONObject(text), includeFavorites, includePlaylists, includeRecentData, includePlayers, includePin, includeSettings)
                    true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            progressState.postValue(false)
            restoreResult.postValue(ok)
        }
    }

    private fun build(
        favorites: Boolean, playlists: Boolean, recent: Boolean, players: Boolean, pin: Boolean, settings: Boolean
    ): JSONObject {
        val userId = repository.userId
        val db = repository.streamDb
        // A version number leads the object.
        val json = JSONObject().put("version", 1)
        if (favorites) json.put("favorites", streams(db.getList(userId, StreamDatabase.FAVOURITE)))
        if (playlists) {
            val lists = JSONObject()
            // Each named list maps to its array of streams.
            for (name in db.getPlaylistNames(userId)) lists.put(name, streams(db.getList(userId, name)))
            json.put("playlists", lists)
            val users = JSONArray()
            for (u in db.getUsers()) {
                // Each profile is written with its stored fields. The active flag marks the
                // profile in use, so a restore can select it again.
                users.put(JSONObject().put("name", u.name).put("p1", u.p1).put("p2", u.p2).put("p3", u.p3)
                    .put("type", u.type).put("epg_url", u.epgUrl).put("active", u.id == userId))
            }
            json.put("profiles", users)
        }
        if (recent) json.put("recent", streams(repository.recentWatchDb.getAll(userId)))
        if (players) {
            val list = JSONArray()
            for (p in repository.externalPlayerDb.getAllPlayers()) list.put(JSONObject().put("name", p.appName).put("package", p.packageName))
            json.put("players", list)
        }
        if (pin) json.put("pin", repository.parentalDb.getPassword())
        if (settings) {
            val map = JSONObject()
            // Each preference is saved with a type tag; for example, a Boolean true becomes
            // {"t":"b","v":true}. Floats go out as doubles, and values of other types, such as
            // string sets, are left out.
            AppPrefs.prefs?.all?.forEach { (key, value) ->
                when (value) {
                    is Boolean -> map.put(key, JSONObject().put("t", "b").put("v", value))
                    is Int -> map.put(key, JSONObject().put("t", "i").put("v", value))
                    is Long -> map.put(key, JSONObject().put("t", "l").put("v", value))
                    is Float -> map.put(key, JSONObject().put("t", "f").put("v", value.toDouble()))
                    is String -> map.put(key, JSONObject().put("t", "s").put("v", value))
                }
            }
            json.put("settings", map)
        }
        return json
    }

    private fun streams(list: List<com.velbevel.devplayer.models.StreamDataModel>): JSONArray {
        val array = JSONArray()
        // Each stream goes through StreamJson, so a restore can read it back with fromJson.
        list.forEach { array.put(StreamJson.toJson(it)) }
        return array
    }

    private fun apply(
        json: JSONObject, favorites: Boolean, playlists: Boolean, recent: Boolean, players: Boolean, pin: Boolean, settings: Boolean
    ) {
        // Starts as the current profile and may switch to the backup's active one.
        var userId = repository.userId
        val db = repository.streamDb
        // Profiles first: the backup's active profile, found or added here, takes its favourites, lists, recents and PIN.
        if (playlists) json.optJSONArray("profiles")?.let { a ->
            for (i in 0 until a.length()) {
                val o = a.optJSONObject(i) ?: continue
                val user = MultiUserDBModel().apply {
                    name = o.optString("name"); p1 = o.optString("p1"); p2 = o.optString("p2")
                    p3 = o.optString("p3"); type = o.optString("type"); epgUrl = o.optString("epg_url")
                }
                // A profile with the same type, p1, p2 and p3 is reused; otherwise it is saved as
                // new. For example, restoring on a device that already has the profile adds no
                // copy.
                val id = db.findUser(user.type, user.p1, user.p2, user.p3)?.id ?: db.saveUser(user)
                // If several entries are marked active, the last one wins.
                if (o.optBoolean("active")) userId = id
            }
        }
        // Array entries that are not objects are skipped here and in the sections below.
        if (favorites) json.optJSONArray("favorites")?.let { a ->
            for (i in 0 until a.length()) a.optJSONObject(i)?.let { db.addToList(userId, StreamDatabase.FAVOURITE, StreamJson.fromJson(it)) }
        }
        if (playlists) {
            json.optJSONObject("playlists")?.let { lists ->
                lists.keys().forEach { name ->
                    val a = lists.optJSONArray(name) ?: return@forEach
                    // Lists are recreated under their backed-up names for the chosen profile.
                    for (i in 0 until a.length()) a.optJSONObject(i)?.let { db.addToList(userId, name, StreamJson.fromJson(it)) }
                }
            }
        }
        // Recent watches go to the chosen profile with their stored positions.
        if (recent) json.optJSONArray("recent")?.let { a ->
            for (i in 0 until a.length()) a.optJSONObject(i)?.let { repository.recentWatchDb.addRecent(userId, StreamJson.fromJson(it)) }
        }
        if (players) json.optJSONArray("players")?.let { a ->
            for (i in 0 until a.length()) a.optJSONObject(i)?.let { repository.externalPlayerDb.addPlayer(it.optString("name"), it.optString("package")) }
        }
        // An empty or absent PIN leaves the current one in place.
        if (pin) json.optString("pin").takeIf { it.isNotEmpty() }?.let { repository.parentalDb.setPassword(it, userId) }
        // Without an editor the settings section is skipped; otherwise all values are written with
        // one apply at the end.
        if (settings) json.optJSONObject("settings")?.let { map ->
            val editor = AppPrefs.editor ?: return@let
            // The active profile's keys are skipped, so the restore does not change which login is
            // current.
            map.keys().forEach { key ->
                if (key in PROFILE_KEYS) return@forEach
                val o = map.optJSONObject(key) ?: return@forEach
                // Unknown tags are ignored, and floats are read back from doubles.
                when (o.optString("t")) {
                    "b" -> editor.putBoolean(key, o.optBoolean("v"))
                    "i" -> editor.putInt(key, o.optInt("v"))
                    "l" -> editor.putLong(key, o.optLong("v"))
                    "f" -> editor.putFloat(key, o.optDouble("v").toFloat())
                    "s" -> editor.putString(key, o.optString("v"))
                }
            }
            editor.apply()
        }
    }

    companion object {
        /**
         * Name of the safety copy inside filesDir.
         */
        const val SAFETY_FILE = "backup_before_restore.dev"

        /** Keys of the active profile, which a restore leaves as they are. */
        val PROFILE_KEYS = setOf("userId", "userLogin", "login_type")
    }
}
