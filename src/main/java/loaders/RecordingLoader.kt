/*
 * Reads the recordings or downloads folder on the IO dispatcher, keeps regular files that are not
 * partial downloads, and sorts them newest first. It then posts the list to the view model's live
 * data. The folder lookup sits in the companion, so other code can resolve the same directory
 * without a loader.
 */
package loaders

import android.app.Application
import android.content.Context
import android.os.Environment
import com.velbevel.ndplayer.models.FileModel
import com.velbevel.ndplayer.viewmodels.AppViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Lists the app's recordings, or its downloads for "Downloads", and posts them (newest first,
 * empty when there is nothing) to the view model's fileListLiveData.
 */
class RecordingLoader(private val appViewModel: AppViewModel, private val recordingType: String) {

    suspend fun load() {
        // Only the listing runs on IO; the result is delivered with postValue, which may be called
        // from any thread.
        val files = withContext(Dispatchers.IO) {
            val list = ArrayList<FileModel>()
            try {
                // A null folder or a null from listFiles short-circuits through the safe calls and
                // leaves the list empty.
                folder(appViewModel.getApplication<Application>(), recordingType)?.listFiles()
                    ?.filter { it.isFile && it.extension != "part" }
                    ?.sortedByDescending { it.lastModified() }
                    ?.forEach { list.add(FileModel(it.name, it.absolutePath, it.length())) }
            } catch (e: Exception) {
                // After a failure the list still holds whatever was added so far, which is usually
                // nothing, and it is posted as usual.
                e.printStackTrace()
            }
            list
        }
        appViewModel.fileListLiveData.postValue(files)
    }

    companion object {
        /** The folder of downloads ("Downloads") or recordings (anything else). */
        fun folder(context: Context, type: String): File? {
            val name = if (type == "Downloads") Environment.DIRECTORY_DOWNLOADS else "Recordings"
            // Falls back to internal storage when the external files directory is unavailable, and
            // mkdirs makes sure the folder exists. For example, type "Music" resolves to a folder
            // named Recordings and "Downloads" to the standard downloads name.
            return (context.getExternalFilesDir(name) ?: File(context.filesDir, name)).also { it.mkdirs() }
        }
    }
}
