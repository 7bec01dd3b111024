package helper

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.hardy.stream.R
import com.velbevel.devplayer.models.StreamDataModel
import interfaces.ActionCallback

/**
 * Dialogs about one stream: adding it to a playlist, and its options.
 */
class DialogManager {

    /**
     * The "add to playlist" dialog of [stream]. The two trailing arguments are unused. Saving to a
     * playlist is not wired yet: the dialog names the stream and closes.
     */
    fun showPlaylistDialog(activity: Activity, stream: StreamDataModel?, extra1: Any?, extra2: Any?) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.playlist)
            .setMessage(stream?.name ?: stream?.title ?: "")
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * The options dialog of [stream]. [callback] hears about a change; the trailing argument is
     * unused. No option changes anything yet, so the dialog only names the stream.
     */
    fun showOptions(context: Context, stream: StreamDataModel?, callback: ActionCallback?, extra: Any?) {
        AlertDialog.Builder(context)
            .setTitle(stream?.name ?: stream?.title ?: "")
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
