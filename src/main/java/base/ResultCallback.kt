/*
 * Reloads the profile list when a launched screen returns RESULT_OK. Any other result code, such
 * as RESULT_CANCELED after a back press, leaves the list as is. Only index 0 is handled.
 */
package base

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.velbevel.devplayer.activities.MultiUserActivity

/**
 * Activity results of the profile screen; index 0 reloads the profiles when the edit (or
 * restore) screen reports a change.
 */
class ResultCallback(private val index: Int, private val target: Any) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (index) {
            0 -> if (result.resultCode == Activity.RESULT_OK) {
                (target as MultiUserActivity).loadUsers()
            }
        }
    }
}
