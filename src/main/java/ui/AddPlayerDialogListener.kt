/*
 * ConfirmCallback of the add-player dialog. Confirm gets ExternalPlayerViewModel through
 * ViewModelProvider scoped to the activity, so it is the same instance the activity holds. The
 * package and name are passed on unchanged, even when null.
 */
package ui

import androidx.lifecycle.ViewModelProvider
import com.velbevel.devplayer.activities.ShowExternalPlayerListActivity
import com.velbevel.devplayer.players.viewmodels.ExternalPlayerViewModel
import interfaces.ConfirmCallback

/**
 * Answer to "add this app as a player?": yes saves it through the screen's view model, whose
 * "player added" signal closes the screen; no leaves the list as it is.
 */
class AddPlayerDialogListener(
    private val activity: ShowExternalPlayerListActivity,
    private val packageName: String?,
    private val playerName: String?
) : ConfirmCallback {

    override fun onConfirm() {
        ViewModelProvider(activity).get(ExternalPlayerViewModel::class.java).addPlayer(packageName, playerName)
    }

    override fun onCancel() {}
}
