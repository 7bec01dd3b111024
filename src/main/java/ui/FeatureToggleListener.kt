/*
 * Persists a feature checkbox's state as a boolean preference whose key depends on the listener's
 * index, with one instance per box.
 */
package ui

import android.widget.CompoundButton
import prefs.AppPrefs

/**
 * Settings checkboxes, merged into one class: each index stores the box's state under the key
 * the box was loaded from.
 */
class FeatureToggleListener(private val index: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Indexes beyond 0 to 6 return early; every write goes through apply, so it is saved in
        // the background.
        val key = when (index) {
            0 -> "hideUnCategoryMovieEnable"
            1 -> "auto_play_next_movies"
            2 -> "appFingerprintLock"
            3 -> "OpenSLES"
            4 -> "resumeEnable"
            5 -> "seriesType"
            6 -> "live_type"
            else -> return
        }
        AppPrefs.prefs?.edit()?.putBoolean(key, isChecked)?.apply()
    }
}
