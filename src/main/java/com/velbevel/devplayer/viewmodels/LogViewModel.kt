/*
 * logActivity suspends while it switches to Dispatchers.IO, logs in again with the credentials
 * XtreamClient already holds, and stores the returned account through UserPreferences.editor. The
 * login result's authorisation becomes the outcome. Back on the calling context it posts, in
 * order, the progress state, the result and a reload signal, so observers re-read the stored
 * account.
 */
package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import data.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.XtreamClient
import preferences.UserPreferences
import prefs.AppPrefs

/**
 * Refreshes the account data of the active Xtream profile from the panel (the login answer's
 * user_info) and signals the screens to re-read it.
 */
class LogViewModel : ViewModel() {

    val isProgressbarShow = MutableLiveData<Boolean>()
    val isReload = MutableLiveData<Boolean>()
    val logActivityResponse = MutableLiveData<Boolean>()

    /** [showProgress] drives the progress UI; the result is posted to logActivityResponse. */
    suspend fun logActivity(showProgress: Boolean) {
        // Progress is shown only on request; the matching hide below is guarded by the same flag.
        if (showProgress) isProgressbarShow.postValue(true)
        val ok = withContext(Dispatchers.IO) {
            try {
                // A playlist profile has no panel, so it counts as a success without any network
                // call or account update. A missing login_type is read as Xtream.
                if (AppPrefs.getString("login_type", Session.TYPE_XTREAM) == Session.TYPE_M3U) return@withContext true
                val login = XtreamClient.login(XtreamClient.baseUrl, XtreamClient.username, XtreamClient.password)
                val editor = UserPreferences.editor
                // With no editor the account is not stored, but the result still comes from
                // isAuthorised.
                if (editor != null) {
                    Session.saveAccount(editor, login)
                    editor.apply()
                }
                XtreamClient.isAuthorised(login)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure, network or parsing, is reported as false rather than thrown to the
                // caller.
                false
            }
        }
        if (showProgress) isProgressbarShow.postValue(false)
        logActivityResponse.postValue(ok)
        // The reload signal is posted after every outcome, failures included.
        isReload.postValue(true)
    }
}
