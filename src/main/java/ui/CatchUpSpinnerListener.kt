/*
 * Spinner listener that passes the selected position and the catch-up key to storeSelectedPlayer;
 * clearing the selection changes nothing.
 */
package ui

import android.view.View
import android.widget.AdapterView
import com.velbevel.devplayer.activities.PlayerSelectionActivity

/**
 * Player for catch-up: stores the chosen player's package ("catchup_player_package_name").
 */
class CatchUpSpinnerListener(private val activity: PlayerSelectionActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        storeSelectedPlayer(activity, position, "catchup_player_package_name")
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
