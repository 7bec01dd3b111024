/*
 * Runs loadPlayers on the IO dispatcher as a suspend function that takes a scope. On any exception
 * it prints the trace and posts null to playerSaveMutableLiveData, so observers receive null for a
 * failed load.
 */
package jobs

import com.velbevel.devplayer.players.viewmodels.ExternalPlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Loads the saved external players into the view model's playerSaveMutableLiveData. */
class LoadPlayersJob(private val viewModel: ExternalPlayerViewModel, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            try {
                viewModel.loadPlayers()
            } catch (e: Exception) {
                e.printStackTrace()
                viewModel.playerSaveMutableLiveData.postValue(null)
            }
        }
    }
}
