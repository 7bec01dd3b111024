/*
 * Called on M3uLoader's background thread, so every screen update goes through postValue or the
 * toast helper. onLoaded parses the playlist with M3uParser, wipes the profile's imported rows,
 * saves streams and categories per type and marks the import steps done. Any exception there ends
 * in onError, which prints it, shows a toast and posts false.
 */
package tasks

import com.hardy.stream.R
import com.velbevel.devplayer.viewmodels.ImportViewModel
import prefs.AppPrefs

/**
 * Receives the downloaded playlist, replaces the profile's previous rows with its streams and
 * categories, then posts m3uImported.
 */
class M3uLoadCallback(private val viewModel: ImportViewModel) {

    fun onLoaded(text: String) {
        try {
            viewModel.importStatus.postValue(viewModel.toastMaker.context.getString(R.string.saving))
            val result = M3uParser.parse(text)
            val repo = viewModel.repository
            repo.streamDb.clearImported(repo.userId)
            // M3uParser assigns only these three types, so every parsed stream is saved in one of
            // the three passes.
            for (type in listOf("movie", "series", "live")) {
                repo.streamDb.saveStreams(repo.userId, type, result.streams.filter { it.streamType == type })
                repo.streamDb.saveCategories(repo.userId, type, result.categories[type] ?: emptyList())
            }
            // The playlist stands for every panel import step, so a later start skips them.
            for (flag in STEP_FLAGS) AppPrefs.putBoolean(flag, true)
            viewModel.m3uImported.postValue(true)
        } catch (e: Exception) {
            onError(e)
        }
    }

    companion object {
        val STEP_FLAGS = listOf(
            "movieCategoryApiStatus", "movieDataApiStatus", "seriesCategoryApiStatus",
            "seriesDataApiStatus", "liveCategoryApiStatus", "liveDataApiStatus"
        )
    }

    /**
     * Also called by M3uLoader when the download itself fails.
     */
    fun onError(e: Exception) {
        e.printStackTrace()
        viewModel.toastMaker.showToast(R.string.unable_load_file)
        viewModel.m3uImported.postValue(false)
    }
}
