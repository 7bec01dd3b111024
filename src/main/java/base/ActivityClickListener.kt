/*
 * Handles three unrelated clicks in one listener. It picks the branch by index and casts the
 * shared target to that branch's screen. An index without a branch does nothing, and a target of
 * the wrong screen type fails the cast with ClassCastException.
 */
package base

import android.content.Intent
import android.view.View
import com.velbevel.devplayer.activities.WelcomeActivity
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.activities.OtherAppActivity
import com.velbevel.devplayer.activities.SeriesDetailActivity
import prefs.AppPrefs

/**
 * Click listeners of the profile, other-apps and series screens, merged into one class: [index]
 * selects the branch and [target] is its screen.
 */
class ActivityClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // App-bar "add user": the login choice for a new profile.
            5 -> {
                val activity = target as MultiUserActivity
                activity.startActivity(Intent(activity, WelcomeActivity::class.java))
            }
            6 -> {
                val activity = target as OtherAppActivity
                // Opens the store page for the package the other-apps screen gives. With no store
                // app, openStorePage only logs.
                openStorePage(activity, activity.xtreamPlayerPackage)
            }
            // Episode layout button: list (1), grid (2), one-column grid (3), then list again.
            // The screen rebuilds its episode list on a configuration change, which reads the
            // stored type again.
            7 -> {
                val activity = target as SeriesDetailActivity
                val prefs = AppPrefs.sharedPreferences
                val current = prefs?.getInt("seriesItemViewType", 1) ?: 1
                // For example, 1 gives 2 and 2 gives 3, while 3, or any stored value outside 1..2,
                // gives 1.
                val next = if (current in 1..2) current + 1 else 1
                // apply updates the in-memory preferences at once, so the rebuild on the next line
                // already reads the new type.
                prefs?.edit()?.putInt("seriesItemViewType", next)?.apply()
                activity.onConfigurationChanged(activity.resources.configuration)
            }
        }
    }
}
