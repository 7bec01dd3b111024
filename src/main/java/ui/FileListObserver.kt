/*
 * Hands each scanned list of files to the recordings screen, which keeps the list and rebuilds its
 * view; indexes other than 1 ignore the update.
 */
package ui

import androidx.lifecycle.Observer
import com.velbevel.devplayer.activities.RecordingActivity
import com.velbevel.ndplayer.models.FileModel

/**
 * Scanned-file observers; index 1 shows the recordings list (or the empty view).
 */
class FileListObserver(private val activity: RecordingActivity, private val index: Int) : Observer<ArrayList<FileModel>> {

    override fun onChanged(value: ArrayList<FileModel>) {
        when (index) {
            1 -> {
                activity.fileList = value
                activity.setupRecyclerView()
            }
        }
    }
}
