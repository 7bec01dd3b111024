/*
 * The panel import is a chain of coroutines. A caller starts it with one of the load methods.
 * runStep runs the fetch and save on Dispatchers.IO, writes the step's AppPrefs flag, and calls
 * nextStep, which starts the first step whose flag is still false. The flags live in AppPrefs
 * rather than in this object, so a later run skips every step an earlier run finished. Any failure
 * ends the chain: it shows a toast and posts importFinished without trying later steps. ToastMaker
 * lets these background coroutines show messages on the main thread.
 */
package com.velbevel.devplayer.viewmodels

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import data.Session
import data.StreamRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.XtreamClient
import prefs.AppPrefs
import tasks.M3uLoader

/**
 * Imports the panel of the current profile into the local database, one step at a time:
 * movie categories, movies, series categories, series, live categories, live streams. Each
 * finished step sets its "...ApiStatus" flag and starts the next open one; the last posts
 * importFinished. It also holds the state of the EPG and M3U imports (tasks.*).
 */
class ImportViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every step goes through this repository: streamDb stores the data, userId keys it, and
     * loginType decides whether the panel is called at all.
     */
    val repository = StreamRepository(application)

    val importFinished = MutableLiveData<Boolean>()

    /** A step code ("0".."5") during the panel import, display text during the M3U import. */
    val importStatus = MutableLiveData<String?>()
    /**
     * Only step() raises this count, so a step started by calling a load method directly is
     * counted in responseCount but not here.
     */
    var requestCount = 0
    /**
     * Raised once for each step whose work returned without an exception, before the next step is
     * chosen.
     */
    var responseCount = 0

    /**
     * These codes are posted to importStatus in the same order nextStep walks its flags.
     */
    val movieCategoryStatus = "0"
    val movieDataStatus = "1"
    val seriesCategoryStatus = "2"
    val seriesDataStatus = "3"
    val liveCategoryStatus = "4"
    val liveDataStatus = "5"

    val epgSaving = MutableLiveData<Boolean>()
    val epgLoaded = MutableLiveData<Boolean>()
    val m3uImported = MutableLiveData<Boolean>()

    val m3uLoader = M3uLoader()
    val toastMaker = ToastMaker(application)

    /**
     * Maps the action to the content type and completion flag. Any action other than the two named
     * ones is treated as live, so "get_live_categories" gives "live" and "liveCategoryApiStatus".
     */
    fun loadCategories(action: String) {
        val (type, flag) = when (action) {
            "get_vod_categories" -> "movie" to "movieCategoryApiStatus"
            "get_series_categories" -> "series" to "seriesCategoryApiStatus"
            else -> "live" to "liveCategoryApiStatus"
        }
        runStep(flag) {
            // Fetches the raw array for the action, parses it with the chosen type, and stores it
            // under the current profile.
            val list = XtreamClient.parseCategories(XtreamClient.getArray(action), type)
            repository.streamDb.saveCategories(repository.userId, type, list)
        }
    }

    fun loadStreams(action: String) {
        // Every action except "get_vod_streams", including "get_live_streams", is handled as live.
        val (type, flag) = if (action == "get_vod_streams") "movie" to "movieDataApiStatus" else "live" to "liveDataApiStatus"
        runStep(flag) {
            val list = XtreamClient.parseStreams(XtreamClient.getArray(action), type)
            repository.streamDb.saveStreams(repository.userId, type, list)
        }
    }

    fun loadSeries() {
        // Series take no type argument when parsed and are always stored as "series".
        runStep("seriesDataApiStatus") {
            val list = XtreamClient.parseSeries(XtreamClient.getArray("get_series"))
            repository.streamDb.saveStreams(repository.userId, "series", list)
        }
    }

    /**
     * The flag is written only after work returns, so a failed step keeps its flag false and a
     * later run starts again at that step. For an M3U profile the work is skipped, but the flag is
     * still set, so the chain marks every step done without any network calls.
     */
    private fun runStep(flag: String, work: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A playlist profile has no panel API; its playlist import stored the data.
                if (repository.loginType != Session.TYPE_M3U) work()
                // The flag must be set before nextStep runs, or nextStep would find this same step
                // unfinished and start it again without end.
                AppPrefs.putBoolean(flag, true)
                responseCount++
                nextStep()
            } catch (e: Exception) {
                e.printStackTrace()
                // A missing exception message falls back to toString so the toast is never empty.
                // importFinished is still posted so the screen does not wait forever.
                toastMaker.showText(e.message ?: e.toString())
                importFinished.postValue(true)
            }
        }
    }

    /** Starts the first step whose flag is still false, or ends the import. */
    private fun nextStep() {
        // When live TV is hidden, both live branches are skipped and the import ends after series
        // data. The live flags stay false.
        val liveShown = !AppPrefs.isLiveTvHidden()
        // Branch order sets the import order and the first false flag wins. For example, if both
        // movie flags are true and seriesCategoryApiStatus is false, status "2" is posted and
        // series categories load.
        when {
            !AppPrefs.getBoolean("movieCategoryApiStatus", false) -> step(movieCategoryStatus) { loadCategories("get_vod_categories") }
            !AppPrefs.getBoolean("movieDataApiStatus", false) -> step(movieDataStatus) { loadStreams("get_vod_streams") }
            !AppPrefs.getBoolean("seriesCategoryApiStatus", false) -> step(seriesCategoryStatus) { loadCategories("get_series_categories") }
            !AppPrefs.getBoolean("seriesDataApiStatus", false) -> step(seriesDataStatus) { loadSeries() }
            liveShown && !AppPrefs.getBoolean("liveCategoryApiStatus", false) -> step(liveCategoryStatus) { loadCategories("get_live_categories") }
            liveShown && !AppPrefs.getBoolean("liveDataApiStatus", false) -> step(liveDataStatus) { loadStreams("get_live_streams") }
            else -> importFinished.postValue(true)
        }
    }

    /**
     * The status is posted before start, so the screen shows the step before its work begins.
     * start only launches a coroutine and returns at once.
     */
    private fun step(status: String, start: () -> Unit) {
        requestCount++
        importStatus.postValue(status)
        start()
    }
}

/** Shows toasts on the main thread for work that runs elsewhere. */
class ToastMaker(context: Context) {
    /**
     * Holding the application context means a toast posted after a screen has finished does not
     * keep that screen alive. The original context is used only when applicationContext is null.
     */
    val context: Context = context.applicationContext ?: context
    /**
     * The handler is bound to the main looper, so posted toasts run on the main thread even when
     * runStep calls from an IO thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun showToast(@StringRes resId: Int) {
        handler.post { Toast.makeText(context, resId, Toast.LENGTH_SHORT).show() }
    }

    fun showText(text: String) {
        handler.post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }
}
