/*
 * Reacts to a language pick by saving the code synchronously with commit, switching the locale
 * straight away, and setting both the dashboard's recreate flag and the screen's fromDashboard
 * flag.
 */
package ui

import android.widget.RadioGroup
import com.velbevel.devplayer.activities.AppLanguageActivity
import prefs.AppPreferences
import utils.DashboardState
import utils.LanguageHelper

/**
 * Stores the chosen language ("language"; each radio's id is its index in [languages]) and
 * applies it. Back then opens a fresh dashboard in the new language.
 */
class LanguageCheckedListener(
    private val activity: AppLanguageActivity,
    private val languages: Array<String>
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // An id with no matching entry, such as -1 when the group is cleared, is ignored.
        val code = languages.getOrNull(checkedId) ?: return
        AppPreferences.sharedPreferences?.edit()?.putString("language", code)?.commit()
        LanguageHelper.setLocale(activity)
        DashboardState.needsRecreate = true
        activity.fromDashboard = true
    }
}
