/*
 * Persists a settings checkbox as a boolean preference, with the key picked by the listener's
 * index and one instance per box.
 */
package ui

import android.widget.CompoundButton
import prefs.AppPrefs

/**
 * Settings checkboxes, merged into one class: each index stores the box's state under the key
 * the box was loaded from.
 */
class GeneralToggleListener(private val index: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only indexes 0 to 7 map to a key; any other returns before the preferences are touched.
        val key = when (index) {
            0 -> "hideEpgProgressbar"
            1 -> "movieType"
            2 -> "hideParentalLockedCat"
            3 -> "subTitleEnable"
            4 -> "showSeriesTrailerControls"
            5 -> "isHideSeriesName"
            6 -> "hideFavLive"
            7 -> "hideAllLiveCat"
            else -> return
        }
        AppPrefs.prefs?.edit()?.putBoolean(key, isChecked)?.apply()
    }
}
