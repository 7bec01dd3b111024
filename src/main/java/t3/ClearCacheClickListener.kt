/*
 * Empties the app's internal and external cache folders when the clear-cache row is clicked, then
 * asks the owning ClearActivity to refresh the size it shows.
 */
package t3

import android.view.View
import com.velbevel.devplayer.activities.ClearActivity
import java.io.File

/**
 * "Clear cache" of the clear-data screen: deletes what is in the internal and external cache
 * folders, then shows the new size.
 */
class ClearCacheClickListener(private val activity: ClearActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // A null folder is skipped, and the size refresh still runs after both folders.
        activity.cacheDir?.let { clearFolder(it) }
        activity.externalCacheDir?.let { clearFolder(it) }
        activity.updateCacheSize()
    }

    /** Deletes the folder's content and keeps the folder itself. */
    private fun clearFolder(folder: File) {
        // listFiles gives null for an unreadable folder, and then nothing is deleted.
        folder.listFiles()?.forEach { it.deleteRecursively() }
    }
}
