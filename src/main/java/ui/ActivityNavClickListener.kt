/*
 * Dispatches a click by the index chosen at construction and casts target to that branch's screen.
 * A mismatched pair throws ClassCastException on click, and unlisted indexes do nothing.
 */
package ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import com.velbevel.devplayer.activities.PlayerSelectionActivity
import com.velbevel.devplayer.activities.RecordingActivity

/**
 * Click listeners of several screens, merged into one class: [index] selects the branch and
 * [target] is its screen.
 */
class ActivityNavClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // Back of the language screen (2, which may lead to the dashboard) and the "back"
            // button of the update screen (3).
            2, 3 -> (target as Activity).onBackPressed()
            // Rotate button of player selection: turns the screen to the other orientation.
            7 -> {
                val activity = target as PlayerSelectionActivity
                // The current configuration decides the direction: landscape now requests
                // portrait, and anything else requests landscape. Setting requestedOrientation
                // fixes the screen in that orientation, so the device sensor no longer turns it
                // afterwards.
                val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                activity.requestedOrientation = if (landscape) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            // Grid icon of the recordings: back to the list.
            8 -> showRecordingGrid(target as RecordingActivity, false)
        }
    }
}
