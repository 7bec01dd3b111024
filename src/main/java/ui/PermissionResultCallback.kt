package ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.velbevel.devplayer.activities.RecordingActivity
import utils.PermissionUtils

/**
 * Activity results; index 1 is the return of the recordings screen from the system settings:
 * once the permission is granted there, the recordings load.
 */
class PermissionResultCallback(private val index: Int, private val target: Any) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (index) {
            1 -> {
                val activity = target as RecordingActivity
                if (PermissionUtils.hasPermissions(activity)) {
                    activity.loadRecordings()
                }
            }
        }
    }
}
