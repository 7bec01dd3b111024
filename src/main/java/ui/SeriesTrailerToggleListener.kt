/*
 * Handles the series trailer checkbox on the settings screen, saving its state and toggling the
 * auto-play and controls checkboxes to match.
 */
package ui

import android.widget.CompoundButton
import com.velbevel.devplayer.activities.SettingActivity
import prefs.AppPrefs
import extensions.ViewUtils

/**
 * Turns series trailers on or off ("enableSeriesTrailer") and shows their two sub-options only
 * while trailers are on.
 */
class SeriesTrailerToggleListener(private val activity: SettingActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AppPrefs.prefs?.edit()?.putBoolean("enableSeriesTrailer", isChecked)?.apply()
        // Visibility changes even when no preferences were available to write to.
        val binding = activity.requireBinding()
        ViewUtils.setVisible(binding.checkboxAutoPlaySeriesTrailer, isChecked)
        ViewUtils.setVisible(binding.checkboxSeriesTrailerControls, isChecked)
    }
}
