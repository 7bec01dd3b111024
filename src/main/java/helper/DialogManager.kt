/*
 * Builds two AlertDialogs around a stream: an options list and a playlist picker. Both read the
 * user id from AppPrefs, with "-1" when none is stored. Each read or write opens a StreamDatabase
 * through use and closes it afterwards. The options dialog toggles the favourite directly, or
 * searches the context's wrapper chain for an Activity so it can open the playlist picker.
 */
package helper

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.hardy.stream.R
import com.velbevel.devplayer.models.StreamDataModel
import database.StreamDatabase
import prefs.AppPrefs
import interfaces.ActionCallback

/**
 * Dialogs about one stream: adding it to a playlist, and its options.
 */
class DialogManager {

    /**
     * The "add to playlist" dialog of [stream]: a tap on a playlist or OK with a new name saves it
     * there. The two trailing arguments are unused.
     */
    fun showPlaylistDialog(activity: Activity, stream: StreamDataModel?, extra1: Any?, extra2: Any?) {
        val model = stream ?: return
        val userId = AppPrefs.getString("userId", "-1")
        // Names are read once, when the dialog opens, so a playlist created meanwhile appears only
        // the next time the dialog is shown.
        val names = StreamDatabase(activity).use { it.getPlaylistNames(userId) }
        // Each save opens and closes its own database, so the waiting dialog holds no open
        // database.
        val save = { name: String -> StreamDatabase(activity).use { it.addToList(userId, name, model) } }
        // OK saves only a non-blank name: "  " trims to empty and saves nothing, while " Kids "
        // saves to "Kids".
        val input = EditText(activity).apply { setHint(R.string.playlist) }
        AlertDialog.Builder(activity)
            .setTitle(model.name ?: model.title ?: "")
            .setItems(names.toTypedArray()) { _, i -> save(names[i]) }
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ ->
                input.text.toString().trim().takeIf { it.isNotEmpty() }?.let(save)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * The options of [stream]: favourite toggle (then [callback]) or adding it to a playlist. The
     * trailing argument is unused.
     */
    fun showOptions(context: Context, stream: StreamDataModel?, callback: ActionCallback?, extra: Any?) {
        val model = stream ?: return
        // Walks from context to its baseContext and onward until an Activity turns up or a
        // non-wrapper ends the chain. For example, a ContextThemeWrapper around an Activity yields
        // the Activity. When none is found, choosing playlist does nothing.
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity }
        val items = arrayOf(context.getString(R.string.favorites), context.getString(R.string.playlist))
        AlertDialog.Builder(context)
            .setTitle(model.name ?: model.title ?: "")
            .setItems(items) { _, which ->
                if (which == 0) {
                    StreamDatabase(context).use { it.toggleInList(AppPrefs.getString("userId", "-1"), StreamDatabase.FAVOURITE, model) }
                    // Runs after the toggle's database is closed, so a refresh that it starts
                    // reads the new state.
                    callback?.onAction()
                } else (activity as? Activity)?.let { showPlaylistDialog(it, model, null, null) }
            }
            .show()
    }
}
