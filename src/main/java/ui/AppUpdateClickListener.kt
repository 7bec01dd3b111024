/*
 * Dispatches a click by the index chosen at construction, casting target to the screen that branch
 * needs. A mismatched pair throws ClassCastException on click, and unlisted indexes ignore it.
 */
package ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity
import com.velbevel.devplayer.activities.AppUpdateActivity
import com.velbevel.devplayer.activities.RecordingActivity
import com.velbevel.devplayer.activities.ShowExternalPlayerListActivity

/**
 * Click listeners of several screens, merged into one class: [index] selects the branch and
 * [target] is its screen.
 */
class AppUpdateClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // "Add" on the external-player list: the installed apps to choose from.
            1 -> {
                val activity = target as AddedExternalPlayerActivity
                activity.startActivity(Intent(activity, ShowExternalPlayerListActivity::class.java))
            }
            // App-bar back of the update (2) and theme (7) screens.
            2, 7 -> (target as Activity).onBackPressed()
            // Index 6 belongs to the recordings screen and opens the update screen from there.
            6 -> {
                val activity = target as RecordingActivity
                activity.startActivity(Intent(activity, AppUpdateActivity::class.java))
            }
        }
    }
}
