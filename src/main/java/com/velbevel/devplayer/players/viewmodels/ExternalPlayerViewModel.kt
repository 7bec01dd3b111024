/*
 * Supplies the external-player screens through LiveData: the saved players from
 * ExternalPlayerDatabase, the apps on the device that answer a video view intent, and a signal
 * once a player has been stored. Results are posted, so observers receive them on the main thread.
 */
package com.velbevel.devplayer.players.viewmodels

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.velbevel.devplayer.models.ExternalPlayerModelClass
import data.ExternalPlayerDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The external players: the saved ones, the installed video apps, and adding one. */
class ExternalPlayerViewModel(application: Application) : AndroidViewModel(application) {

    val database = ExternalPlayerDatabase(application)

    /** The saved players (jobs.LoadPlayersJob). */
    val playerSaveMutableLiveData = MutableLiveData<ArrayList<ExternalPlayerModelClass>?>()

    /** The installed apps that can play video ([getInstalledAppList]). */
    val playerList = MutableLiveData<ArrayList<ExternalPlayerModelClass>?>()

    /** Emits once a player was added. */
    val playerAdded = MutableLiveData<Boolean>()

    /**
     * On the IO dispatcher, asks the package manager which activities handle a sample video view
     * intent. Each app appears once, and this app is left out.
     */
    suspend fun getInstalledAppList(packageManager: PackageManager) {
        val list = withContext(Dispatchers.IO) {
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/video.mp4"), "video/*")
            val own = getApplication<Application>().packageName
            val result = ArrayList<ExternalPlayerModelClass>()
            try {
                // Uses the int-flags overload with 0, which asks for no extra match flags.
                @Suppress("DEPRECATION")
                for (info in packageManager.queryIntentActivities(intent, 0)) {
                    val pkg = info.activityInfo?.packageName ?: continue
                    // One app can offer several matching activities, so later ones from the same
                    // package are skipped.
                    if (pkg == own || result.any { it.packageName == pkg }) continue
                    result.add(ExternalPlayerModelClass(info.loadLabel(packageManager).toString(), pkg))
                }
            } catch (e: Exception) {
                // A failing query keeps whatever was collected so far, which may be nothing.
                e.printStackTrace()
            }
            result
        }
        playerList.postValue(list)
    }

    fun loadPlayers() {
        // Reads the database on the calling thread and posts the list.
        playerSaveMutableLiveData.postValue(database.getAllPlayers())
    }

    fun removePlayer(packageName: String) {
        database.removePlayer(packageName)
    }

    /** Saves the player and emits [playerAdded]. */
    fun addPlayer(packageName: String?, playerName: String?) {
        // Nothing is saved without a package name, and a missing display name falls back to the
        // package name.
        if (packageName.isNullOrEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            database.addPlayer(playerName ?: packageName, packageName)
            playerAdded.postValue(true)
        }
    }
}
