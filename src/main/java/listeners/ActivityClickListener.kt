/*
 * Handles clicks for MainActivity using an index given at construction. Only index 19 does
 * anything, and any other index ignores the click.
 */
package listeners

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.velbevel.ndplayer.activities.MainActivity

/**
 * Click listeners of the local-media screen, merged into one class: [index] selects the branch.
 */
class ActivityClickListener(private val index: Int, private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // "Open settings" of the permission panel: a permanently refused permission can only
            // be granted on the app's system settings page.
            19 -> {
                // The package URI opens the settings screen on this app's own details page rather
                // than on a general list.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", activity.packageName, null))
                activity.startActivity(intent)
            }
        }
    }
}
