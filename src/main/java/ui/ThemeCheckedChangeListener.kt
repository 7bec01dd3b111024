/*
 * Saves the picked theme number, flags the dashboard for recreation and recreates the theme screen
 * so the new look shows at once.
 */
package ui

import android.widget.RadioGroup
import com.hardy.stream.R
import com.velbevel.devplayer.activities.ThemeActivity
import prefs.AppPrefs
import utils.DashboardState

/**
 * Stores the chosen theme ("themes", 1 to 5) and redraws the theme screen with it; the
 * dashboard redraws when it comes back.
 */
class ThemeCheckedChangeListener(private val activity: ThemeActivity) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // A radio outside the five theme ids, or a cleared group, changes nothing.
        val theme = when (checkedId) {
            R.id.radioTheme1 -> 1
            R.id.radioTheme2 -> 2
            R.id.radioTheme3 -> 3
            R.id.radioTheme4 -> 4
            R.id.radioTheme5 -> 5
            else -> return
        }
        // commit, not apply: the recreated screen reads the value straight away.
        AppPrefs.sharedPreferences?.edit()?.putInt("themes", theme)?.commit()
        DashboardState.needsRecreate = true
        // Recreation comes last, after the value is committed and the flag is set.
        activity.recreate()
    }
}
