/*
 * A suspend function taking a CoroutineScope that fetches the programme guide on the IO
 * dispatcher, parses it with EpgParser and replaces the profile's rows in the repository's stream
 * database. It talks to the screen only through the view model's LiveData. It uses postValue
 * because the work runs off the main thread.
 */
package tasks

import com.velbevel.devplayer.viewmodels.ImportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.XtreamClient
import prefs.AppPrefs
import kotlin.coroutines.Continuation

/**
 * Downloads the XMLTV guide ("epg_url" when set, else the panel's xmltv.php), posts epgSaving,
 * stores the programmes and posts epgLoaded. A failure still posts epgLoaded, so the screen
 * goes on to the dashboard.
 */
class EpgLoadTask(private val viewModel: ImportViewModel, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) {
                val custom = AppPrefs.getString("epg_url", "")
                val url = if (custom.isNotEmpty()) custom else XtreamClient.xmltvUrl()
                val xml = XtreamClient.fetchText(url)
                // epgSaving is posted only after the download returned, so a failed fetch never
                // shows the saving state.
                viewModel.epgSaving.postValue(true)
                val programmes = EpgParser.parse(xml)
                val repo = viewModel.repository
                // Old programmes are cleared only after parsing finished, so a parse error leaves
                // the previous guide stored.
                repo.streamDb.clearEpg(repo.userId)
                repo.streamDb.saveEpg(repo.userId, programmes)
                // Reached only when every step above finished without throwing.
                AppPrefs.putBoolean("epg_api_status", true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        viewModel.epgLoaded.postValue(true)
    }
}
