/*
 * Every panel or database step runs on Dispatchers.IO. Each path posts isProgressbarShow false and
 * signals its outcome through the LiveData fields the login screens observe. saveOrReuse matches a
 * profile by type and p1 to p3, so logging in again with the same details reuses the stored
 * profile's id. Session.activate then makes the profile active. deleteUser is the exception: it
 * reads and writes the database on the caller's thread.
 */
package com.velbevel.devplayer.viewmodels

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hardy.stream.R
import com.velbevel.devplayer.models.MultiUserDBModel
import data.Session
import database.StreamDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.XtreamClient
import prefs.AppPrefs

/**
 * The saved profiles: lists and deletes them, and logs in with one (Xtream Codes login through
 * the panel API, M3U playlists without a check), making it the active profile.
 */
class MultiUserViewModel(application: Application) : AndroidViewModel(application) {

    private val db = StreamDatabase(application)
    private val toastMaker = ToastMaker(application)

    val userList = MutableLiveData<ArrayList<MultiUserDBModel>>()
    val isProgressbarShow = MutableLiveData<Boolean>()

    /** The same progress state as [isProgressbarShow]. */
    val showProgress: MutableLiveData<Boolean> get() = isProgressbarShow
    val loginSuccess = MutableLiveData<Boolean>()
    val m3uLoginSuccess = MutableLiveData<Boolean>()
    val openMultiUser = MutableLiveData<Boolean>()
    val openImportM3u = MutableLiveData<Boolean>()

    fun loadUsers() {
        viewModelScope.launch(Dispatchers.IO) {
            userList.postValue(db.getUsers())
        }
    }

    /** Deletes the profile with this id (or, failing that, this name). */
    fun deleteUser(idOrName: String?) {
        // Matches by id first and by name only when no id matches. An unknown key, or a match with
        // a null id, does nothing.
        val key = idOrName ?: return
        val users = db.getUsers()
        val user = users.firstOrNull { it.id == key } ?: users.firstOrNull { it.name == key } ?: return
        val id = user.id ?: return
        db.deleteUser(id)
        // Deleting the active profile clears the session. "-1" stands for no stored active id, so
        // it never equals a real id.
        if (id == AppPrefs.getString("userId", "-1")) Session.clear()
    }

    /** Logs in to the panel; a new profile is saved when [isSave] is true or it has no id yet. */
    fun loginXtream(model: MultiUserDBModel, isSave: Boolean) {
        // Set directly, so this method must be called on the main thread.
        isProgressbarShow.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // p3 is the panel address, p1 the username and p2 the password, in the order
                // XtreamClient.login takes them. Null fields are sent as empty strings.
                val login = XtreamClient.login(model.p3 ?: "", model.p1 ?: "", model.p2 ?: "")
                // A refused login shows a generic message and neither saves nor activates the
                // profile.
                if (!XtreamClient.isAuthorised(login)) {
                    toastMaker.showToast(R.string.something_went_wrong)
                    isProgressbarShow.postValue(false)
                    return@launch
                }
                // A profile that already has a type keeps it.
                model.type = model.type ?: Session.TYPE_XTREAM
                // The profile is saved before activation, so the profile made active already has
                // an id.
                if (isSave || model.id.isNullOrEmpty()) saveOrReuse(model)
                Session.activate(model, login)
                isProgressbarShow.postValue(false)
                loginSuccess.postValue(true)
            } catch (e: Exception) {
                e.printStackTrace()
                toastMaker.showText(e.message ?: e.toString())
                isProgressbarShow.postValue(false)
            }
        }
    }

    /** Activates an M3U profile and asks for its import. */
    fun loginM3u(model: MultiUserDBModel, isSave: Boolean, isLoginAndGoToNext: Boolean) {
        // There is no network check and no progress state; the profile is saved if needed and
        // activated at once.
        model.type = Session.TYPE_M3U
        viewModelScope.launch(Dispatchers.IO) {
            if (isSave || model.id.isNullOrEmpty()) saveOrReuse(model)
            Session.activate(model)
            m3uLoginSuccess.postValue(true)
        }
    }

    /**
     * The playlist-URL login: saves the profile when [isSaveUrl], activates it and then opens the
     * import ([isLoginAndGoToNext]) or the profile list.
     */
    fun loginM3uCo(user: MultiUserDBModel, isSaveUrl: Boolean, isLoginAndGoToNext: Boolean) {
        user.type = Session.TYPE_M3U
        // The username and password query parameters of the playlist URL are copied into p1 and
        // p2. For example, "?username=a&password=b" gives "a" and "b", and a missing parameter
        // gives null.
        Uri.parse(user.p3).let { user.p1 = it.getQueryParameter("username"); user.p2 = it.getQueryParameter("password") }
        isProgressbarShow.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // When isSaveUrl is false nothing is stored, although the profile may still be
                // activated below.
                if (isSaveUrl) saveOrReuse(user)
                if (isLoginAndGoToNext) {
                    Session.activate(user)
                    isProgressbarShow.postValue(false)
                    openImportM3u.postValue(true)
                } else {
                    isProgressbarShow.postValue(false)
                    openMultiUser.postValue(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure only hides the progress; no message or navigation follows.
                isProgressbarShow.postValue(false)
            }
        }
    }

    /**
     * Takes the id of a stored profile with the same type, p1, p2 and p3, so the save carries that
     * profile's id instead of leaving the id unset.
     */
    private fun saveOrReuse(user: MultiUserDBModel) {
        val existing = db.findUser(user.type, user.p1, user.p2, user.p3)
        if (existing != null) user.id = existing.id
        db.saveUser(user)
    }
}
