/*
 * Rechecks permissions when the user returns from the system settings and loads the recordings
 * only if they are granted; the result code itself is never looked at.
 */
package ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.velbevel.devplayer.activities.RecordingActivity
import utils.PermissionUtils

/**
 * Activity results; index 1 is the return of the recordings screen from the system settings:
 * once the permission is granted there, the recordings load.
 */
class PermissionResultCallback(private val index: Int, private val activity: RecordingActivity) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (index) {
            1 -> {
                // If permission is still denied, nothing happens and the screen stays as it was.
                if (PermissionUtils.hasPermissions(activity)) {
                    activity.loadRecordings()
                }
            }
        }
    }
}
