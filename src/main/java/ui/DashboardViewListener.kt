/*
 * Turns the checked radio of a settings group into a stored dashboard layout code; only index 0 is
 * handled, so any other index leaves the listener inert.
 */
package ui

import android.widget.RadioGroup
import com.hardy.stream.R
import prefs.AppPrefs

/**
 * Settings radio groups; index 0 is the movie dashboard layout: 2 vertical, 3 categories only,
 * 1 horizontal.
 */
class DashboardViewListener(private val index: Int) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (index) {
            0 -> {
                // Any radio other than the two named ones falls to 1.
                val view = when (checkedId) {
                    R.id.radioMovieVertically -> 2
                    R.id.radioMovieOnlyCat -> 3
                    else -> 1
                }
                AppPrefs.prefs?.edit()?.putInt("movieDashboardContentView", view)?.apply()
            }
        }
    }
}
