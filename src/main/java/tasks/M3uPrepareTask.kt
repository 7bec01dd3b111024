/*
 * A suspend step that does nothing and returns at once; it has the same function type as the other
 * import tasks and ignores both constructor arguments.
 */
package tasks

import com.velbevel.devplayer.viewmodels.ImportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The step the playlist import launches before its download. It has nothing to clear: the
 * profile's previous playlist rows stay until the new playlist has been read (M3uLoadCallback),
 * so a failed download keeps them.
 */
class M3uPrepareTask(@Suppress("UNUSED_PARAMETER") viewModel: ImportViewModel, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {}
}
