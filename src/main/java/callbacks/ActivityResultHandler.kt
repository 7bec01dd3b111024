/*
 * Routes a multi-permission result to the screen chosen by index. Only index 2 is handled, and any
 * other index does nothing.
 */
package callbacks

import android.view.View
import androidx.activity.result.ActivityResultCallback
import com.velbevel.ndplayer.activities.MainActivity

/**
 * Result callbacks of activity launchers, one branch per index.
 * - 2: the local-media permission request of [MainActivity]: all granted shows the content,
 *   otherwise the "open settings" panel.
 */
class ActivityResultHandler(private val index: Int, private val target: Any) :
    ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {
        when (index) {
            2 -> {
                // The as cast throws ClassCastException if the target is not a MainActivity.
                val activity = target as MainActivity
                // An empty map counts as denied because all() on no values is true. For example,
                // {READ: true, WRITE: false} takes the else branch.
                if (result.isNotEmpty() && result.values.all { it }) {
                    activity.showContent()
                } else {
                    activity.binding.llPermissionRequired.visibility = View.GONE
                    activity.binding.llSettingPermission.visibility = View.VISIBLE
                }
            }
        }
    }
}
