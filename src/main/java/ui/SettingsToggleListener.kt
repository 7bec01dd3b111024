/*
 * Saves a settings checkbox as a boolean preference whose key comes from the listener's index,
 * with one instance per box.
 */
package ui

import android.widget.CompoundButton
import prefs.AppPrefs

/**
 * Settings checkboxes, merged into one class: each index stores the box's state under the key
 * the box was loaded from.
 */
class SettingsToggleListener(private val index: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Numbering starts at 1 here; index 0 and anything above 8 return without writing.
        val key = when (index) {
            1 -> "hideEpg"
            2 -> "hideRecentWatchMovie"
            3 -> "autoBootEnable"
            4 -> "openGLPixelFormat"
            5 -> "hideFavSeries"
            6 -> "hideAllSeriesCat"
            7 -> "autoPlaySeriesTrailer"
            8 -> "auto_play_live_channel"
            else -> return
        }
        AppPrefs.prefs?.edit()?.putBoolean(key, isChecked)?.apply()
    }
}
