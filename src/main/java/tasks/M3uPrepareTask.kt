package tasks

import com.velbevel.devplayer.viewmodels.ImportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Clears the profile's previous playlist rows before a new M3U import stores its own. */
class M3uPrepareTask(private val viewModel: ImportViewModel, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) {
                val repo = viewModel.repository
                repo.streamDb.clearImported(repo.userId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            viewModel.m3uPrepared.countDown()
        }
    }
}
