/*
 * One click listener for the recordings screen, whose action is fixed by the index given at
 * construction; any index other than 0 or 1 ignores the click.
 */
package ui

import android.content.Intent
import android.view.View
import com.velbevel.devplayer.activities.AppUpdateActivity
import com.velbevel.devplayer.activities.RecordingActivity

/**
 * App-bar listeners of the recordings screen, merged into one class: index 0 is the update
 * button, index 1 reloads the list.
 */
class ActionClickListener(private val activity: RecordingActivity, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> activity.startActivity(Intent(activity, AppUpdateActivity::class.java))
            1 -> activity.loadRecordings()
        }
    }
}
