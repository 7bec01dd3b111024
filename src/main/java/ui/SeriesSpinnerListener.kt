/*
 * Saves the external player picked in the series spinner under its own key, through the helper
 * shared with the live and movie spinners.
 */
package ui

import android.view.View
import android.widget.AdapterView
import com.velbevel.devplayer.activities.PlayerSelectionActivity

/**
 * Player for series: stores the chosen player's package ("series_player_package_name").
 */
class SeriesSpinnerListener(private val activity: PlayerSelectionActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        storeSelectedPlayer(activity, position, "series_player_package_name")
    }

    /**
     * No selection keeps the stored player.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
