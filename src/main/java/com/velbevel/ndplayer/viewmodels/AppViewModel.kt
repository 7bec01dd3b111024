/*
 * Queries MediaStore for video or audio rows on the IO dispatcher, groups them by parent directory
 * into FolderModel entries and posts the sorted folder list to videoFolderLD. loadVideoFolders
 * must be called from a coroutine; it suspends only while querying and grouping, then posts, so
 * observers receive the list on the main thread.
 */
package com.velbevel.ndplayer.viewmodels

import android.app.Application
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.velbevel.ndplayer.models.FileModel
import com.velbevel.ndplayer.models.FolderModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** The device's media: folders of videos or audio (MediaStore) and scanned file lists. */
class AppViewModel(application: Application) : AndroidViewModel(application) {

    /** Recordings or downloads, posted by loaders.RecordingLoader. */
    val fileListLiveData = MutableLiveData<ArrayList<FileModel>>()

    /** The folders of the last [loadVideoFolders] call. */
    val videoFolderLD = MutableLiveData<ArrayList<FolderModel>>()

    /** Loads the folders holding videos ("type_video") or audio ("type_audio"). */
    suspend fun loadVideoFolders(type: String) {
        val folders = withContext(Dispatchers.IO) {
            // LinkedHashMap keeps files inside each folder in query order; the sort below orders
            // only the folders.
            val byFolder = LinkedHashMap<String, FolderModel>()
            for (file in queryFiles(type == "type_audio")) {
                // A row with a null path, or a path without a parent directory, is skipped rather
                // than failing the scan.
                val parent = File(file.path ?: continue).parentFile ?: continue
                byFolder.getOrPut(parent.absolutePath) { FolderModel(parent.name, parent.absolutePath) }.files.add(file)
            }
            // Lower-casing makes the order ignore case, e.g. "camera" before "Downloads"; a folder
            // with a null name sorts first.
            ArrayList(byFolder.values.sortedBy { it.name?.lowercase() })
        }
        videoFolderLD.postValue(folders)
    }

    /**
     * MediaColumns.DATA is deprecated, hence the suppression; the folder grouping depends on the
     * path it gives.
     */
    @Suppress("DEPRECATION")
    private fun queryFiles(audio: Boolean): ArrayList<FileModel> {
        val list = ArrayList<FileModel>()
        val uri = if (audio) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE, "duration"
        )
        try {
            // A null cursor yields an empty list; any exception is logged and the rows read before
            // it are still returned.
            getApplication<Application>().contentResolver.query(uri, projection, null, null, null)?.use { c ->
                while (c.moveToNext()) {
                    // Indexes follow the projection order: 0 DISPLAY_NAME, 1 DATA used as the
                    // path, 2 SIZE.
                    list.add(FileModel(c.getString(0), c.getString(1), c.getLong(2)))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }
}
