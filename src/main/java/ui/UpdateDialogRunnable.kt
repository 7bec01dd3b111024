/*
 * Reports an update check on the update screen as a posted runnable. A flag on the activity makes
 * the first run a no-op that only arms later runs. When an update exists, an alert offers the
 * store page; otherwise a toast says the app is current.
 */
package ui

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.hardy.stream.R
import com.velbevel.devplayer.activities.AppUpdateActivity

/**
 * Shows the result of an update check on the update screen: a newer [version] is offered with a
 * link to the store, otherwise the app is reported up to date. The screen's first call, made
 * before any check, only marks the check as started.
 */
class UpdateDialogRunnable(
    private val activity: AppUpdateActivity,
    private val hasUpdate: Boolean,
    private val version: String
) : Runnable {

    override fun run() {
        // Nothing is shown over a screen that is closing.
        if (activity.isFinishing) return
        if (!activity.checkStarted) {
            activity.checkStarted = true
            return
        }
        // The version string is used only in the dialog text.
        if (hasUpdate) {
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.check_update))
                .setMessage(activity.getString(R.string.new_version_available, version))
                .setPositiveButton(activity.getString(R.string.update)) { dialog, _ ->
                    dialog.dismiss()
                    // Without an app that handles market links, the tap only logs the error, and
                    // the dialog is already gone.
                    try {
                        activity.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
                        )
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
                .setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .show()
        } else {
            Toast.makeText(activity, activity.getString(R.string.app_up_to_date), Toast.LENGTH_SHORT).show()
        }
    }
}
