/*
 * When the user confirms, deletes recent-watch or favourite entries of the option's type, choosing
 * which by option id. It then marks the home rows for reload and shows a toast.
 */
package t3

import a4.CacheOption
import android.widget.Toast
import com.hardy.stream.R
import com.velbevel.devplayer.activities.ClearActivity
import data.RecentWatchDatabase
import database.StreamDatabase
import interfaces.ConfirmCallback
import prefs.AppPrefs
import utils.DashboardState

/**
 * Answer to "clear this?" on the clear-data screen. Yes deletes, for the current profile, the
 * recently watched entries (options 1–3) or the favourites (options 4–6) of the option's type,
 * off the main thread, then says so.
 */
class CacheOptionSelectListener(
    private val cacheOption: CacheOption,
    private val activity: ClearActivity
) : ConfirmCallback {

    override fun onConfirm() {
        val context = activity.applicationContext
        // With no stored user id, the delete runs for "-1".
        val userId = AppPrefs.getString("userId", "-1")
        // An option without a type does nothing at all.
        val type = cacheOption.type ?: return
        // Ids 1 to 3 select recent entries; every other id, not just 4 to 6, clears favourites.
        val recent = cacheOption.id in 1..3
        // The database work runs on a plain background thread, and only the toast is sent back
        // with runOnUiThread.
        Thread {
            try {
                if (recent) {
                    RecentWatchDatabase(context).clearRecent(userId, type)
                } else {
                    StreamDatabase(context).clearList(userId, StreamDatabase.FAVOURITE, type)
                }
                // The home rows show these lists and reload when marked.
                DashboardState.moviesDirty = true
                DashboardState.seriesDirty = true
                // The toast is posted only after both flags are set, so it confirms a finished
                // delete.
                activity.runOnUiThread {
                    Toast.makeText(activity, activity.getString(R.string.cleared), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // If the delete fails, neither flag is set and no toast is shown.
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Cancelling leaves every entry and flag unchanged.
     */
    override fun onCancel() {}
}
