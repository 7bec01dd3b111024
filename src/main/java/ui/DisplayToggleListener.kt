/*
 * Writes a checkbox's state to the app preferences under a key chosen by the listener's index,
 * with one listener instance per box.
 */
package ui

import android.widget.CompoundButton
import prefs.AppPrefs

/**
 * Settings checkboxes, merged into one class: each index stores the box's state under the key
 * the box was loaded from.
 */
class DisplayToggleListener(private val index: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Indexes outside 0 to 6 return before any editor is opened, so nothing is written.
        val key = when (index) {
            0 -> "showMovieTrailerControls"
            1 -> "isHideMovieName"
            2 -> "hideItemCounts"
            3 -> "isRedirectionCastEnable"
            4 -> "hideRecentWatchSeries"
            5 -> "hideRecentWatchLive"
            6 -> "isHideLiveName"
            else -> return
        }
        AppPrefs.prefs?.edit()?.putBoolean(key, isChecked)?.apply()
    }
}
