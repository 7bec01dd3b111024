/*
 * Dispatches a click by the index chosen at construction and casts target to the screen that
 * branch needs. A mismatched pair throws ClassCastException on click, and unlisted indexes do
 * nothing. Index 2 opens another screen, 3 and 8 call into their own screen, and the rest go back.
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
class ActivityFocusClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // The empty-list view of the external players: the installed apps to choose from.
            2 -> {
                val activity = target as AddedExternalPlayerActivity
                activity.startActivity(Intent(activity, ShowExternalPlayerListActivity::class.java))
            }
            3 -> (target as AppUpdateActivity).checkForUpdate()
            // The recordings screen is handed to openRecordingSearch, which is called here without
            // an import.
            8 -> openRecordingSearch(target as RecordingActivity)
            // App-bar back of player selection (7), settings (9) and speed test (10).
            7, 9, 10 -> (target as Activity).onBackPressed()
        }
    }
}
