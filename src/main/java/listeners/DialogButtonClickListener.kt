/*
 * Handles a dialog button for MainActivity using an index given at construction. Only index 7
 * acts.
 */
package listeners

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.velbevel.ndplayer.activities.MainActivity

/**
 * Dialog buttons of the local-media screen; index 7 is "rate us": it opens the app's page in the
 * store app, when there is one, and closes the dialog.
 */
class DialogButtonClickListener(
    private val index: Int,
    private val activity: MainActivity,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            7 -> {
                // A market: URI needs an app that handles it. Without one, startActivity throws
                // ActivityNotFoundException, which is caught and printed so the click does not
                // crash.
                try {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
                    )
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                // Runs after the try, so the dialog closes whether or not a store app was found.
                dialog.dismiss()
            }
        }
    }
}
