/*
 * Calls removePlayer with the package name on the IO dispatcher, as a suspend function that takes
 * a scope. A failure is only printed, and nothing is posted to the view model, unlike in
 * LoadPlayersJob.
 */
package jobs

import com.velbevel.devplayer.players.viewmodels.ExternalPlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Deletes the saved external player with this package; the screen updates its own list. */
class RemovePlayerJob(
    private val viewModel: ExternalPlayerViewModel,
    private val packName: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            try {
                viewModel.removePlayer(packName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
