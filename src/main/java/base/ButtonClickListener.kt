/*
 * Holds the other-apps install click and the shared helper that opens a store page; the other-apps
 * click listeners also call this helper.
 */
package base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.velbevel.devplayer.activities.OtherAppActivity

/**
 * Click listeners of the other-apps screen; index 5 is "install" of the media player.
 */
class ButtonClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        // Index 5 is the only branch. The target must then be the other-apps screen, or the cast
        // throws.
        when (index) {
            5 -> {
                val activity = target as OtherAppActivity
                openStorePage(activity, activity.mediaPlayerPackage)
            }
        }
    }
}

/** Opens the store app on [packageName]'s page; without a store app nothing opens. */
internal fun openStorePage(activity: Activity, packageName: String) {
    try {
        // Only a store app handles the market scheme. Without one, startActivity throws
        // ActivityNotFoundException, which is caught and logged, so the click does nothing.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}
