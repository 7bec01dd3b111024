/*
 * Saves the external player picked in the live TV spinner, through a helper that the movie and
 * series spinners share.
 */
package ui

import android.view.View
import android.widget.AdapterView
import com.velbevel.devplayer.activities.PlayerSelectionActivity
import prefs.AppPrefs

/**
 * Player for live TV: stores the chosen player's package ("live_player_package_name").
 */
class LiveSpinnerListener(private val activity: PlayerSelectionActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        storeSelectedPlayer(activity, position, "live_player_package_name")
    }

    /**
     * Clearing the selection keeps the stored player.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/**
 * Stores the package of the player at [position] of the screen's list under [key]; the spinners
 * share that list, so a position is an index into it.
 */
internal fun storeSelectedPlayer(activity: PlayerSelectionActivity, position: Int, key: String) {
    // A position outside the list stores nothing and keeps the earlier choice.
    val player = activity.externalPlayers.getOrNull(position) ?: return
    // The package name, not the label, is what gets stored.
    AppPrefs.prefs?.edit()?.putString(key, player.packageName)?.apply()
}
