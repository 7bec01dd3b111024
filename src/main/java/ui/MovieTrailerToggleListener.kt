/*
 * Persists the movie trailer switch and keeps the settings screen in step with it by hiding or
 * showing the auto-play and controls checkboxes; other indexes do nothing.
 */
package ui

import android.widget.CompoundButton
import com.velbevel.devplayer.activities.SettingActivity
import prefs.AppPrefs
import extensions.ViewUtils

/**
 * Trailer checkboxes of the settings screen; index 0 turns movie trailers on or off
 * ("enableMovieTrailer") and shows their two sub-options only while trailers are on.
 */
class MovieTrailerToggleListener(
    private val activity: SettingActivity,
    private val index: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (index) {
            0 -> {
                AppPrefs.prefs?.edit()?.putBoolean("enableMovieTrailer", isChecked)?.apply()
                // The sub-options follow the box even if the preferences are unavailable and the
                // write was skipped.
                val binding = activity.requireBinding()
                ViewUtils.setVisible(binding.checkboxAutoPlayMovieTrailer, isChecked)
                ViewUtils.setVisible(binding.checkboxMovieTrailerControls, isChecked)
            }
        }
    }
}
