/*
 * Stores the live dashboard layout code picked in its settings group; indexes other than 1 leave
 * the listener inert.
 */
package ui

import android.widget.RadioGroup
import com.hardy.stream.R
import prefs.AppPrefs

/**
 * Settings radio groups; index 1 is the live dashboard layout: 2 vertical, 3 categories only,
 * 1 horizontal.
 */
class RadioSelectionListener(private val index: Int) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (index) {
            1 -> {
                // Any radio other than the vertical and categories-only ones yields 1.
                val view = when (checkedId) {
                    R.id.radioLiveVertically -> 2
                    R.id.radioLiveOnlyCat -> 3
                    else -> 1
                }
                AppPrefs.prefs?.edit()?.putInt("liveDashboardView", view)?.apply()
            }
        }
    }
}
