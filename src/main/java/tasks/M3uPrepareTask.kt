package tasks

import com.velbevel.devplayer.viewmodels.ImportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Opens m3uPrepared for the playlist's callback. The profile's previous playlist rows stay until
 * the new playlist has been read (M3uLoadCallback), so a failed download keeps them.
 */
class M3uPrepareTask(private val viewModel: ImportViewModel, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.m3uPrepared.countDown()
    }
}
