/*
 * Writes one boolean preference as soon as a settings box is toggled. The key is chosen by the
 * index given at construction.
 */
package ui

import android.widget.CompoundButton
import prefs.AppPrefs

/**
 * Settings checkboxes, merged into one class: each index stores the box's state under the key
 * the box was loaded from. Index 8 is the hide-live-TV box, read back by AppPrefs.isLiveTvHidden().
 */
class ContentToggleListener(private val index: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val key = when (index) {
            0 -> "hideFavMovie"
            1 -> "hideAllMovieCat"
            2 -> "autoPlayMovieTrailer"
            3 -> "autoDataUpdateEnable"
            4 -> "useUserAgent"
            5 -> "hideUnCategorySeriesEnable"
            6 -> "auto_play_next_series"
            7 -> "hideUnCategoryLiveEnable"
            8 -> AppPrefs.KEY_HIDE_LIVE_TV
            else -> return
        }
        // Reached only for indexes 0 to 8; any other index returns above without writing. If prefs
        // is null, nothing is stored.
        AppPrefs.prefs?.edit()?.putBoolean(key, isChecked)?.apply()
    }
}
