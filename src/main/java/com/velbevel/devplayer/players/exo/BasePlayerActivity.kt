/*
 * Gives the player activities a common parent whose companion keeps process-wide live-TV state, so
 * the lists and the current selection outlive any single activity instance. It also builds a live
 * stream address from that state and the stored login.
 */
package com.velbevel.devplayer.players.exo

import androidx.appcompat.app.AppCompatActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import preferences.UserPreferences
import prefs.AppPrefs

/**
 * Base of the player activities. Its companion holds the live-TV lists and the selection that
 * the player and the channel dialog share.
 */
abstract class BasePlayerActivity : AppCompatActivity() {

    companion object {
        var categoryList = ArrayList<CategoryModel>()
        var streamList = ArrayList<StreamDataModel>()
        var currentCategory: CategoryModel? = null
        var currentStream: StreamDataModel? = null

        /**
         * The address of a live stream: its own URL (playlists), otherwise the panel's
         * `live/<user>/<password>/<id><live_format>` from the current profile.
         */
        fun liveStreamUrl(stream: StreamDataModel): String {
            // A non-blank URL of the stream's own wins, so playlist channels skip the panel
            // address entirely.
            stream.url?.takeIf { it.isNotBlank() }?.let { return it }
            val base = UserPreferences.getString("url").trimEnd('/')
            val user = UserPreferences.getString("username")
            val password = UserPreferences.getString("password")
            val format = AppPrefs.getString("live_format", ".ts").let { if (it.startsWith(".")) it else ".$it" }
            return "$base/live/$user/$password/${stream.streamId}$format"
        }
    }
}
