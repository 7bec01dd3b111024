/*
 * Wraps a StreamDatabase built from the application context and hands each edited MultiUserDBModel
 * straight to its saveUser call on the caller's thread.
 */
package com.velbevel.devplayer.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velbevel.devplayer.models.MultiUserDBModel
import database.StreamDatabase

/** Saves an edited profile. The write is done at once, so it survives the screen finishing. */
class EditProfileViewModel(application: Application) : AndroidViewModel(application) {

    private val db = StreamDatabase(application)

    fun saveProfile(model: MultiUserDBModel) {
        db.saveUser(model)
    }
}
