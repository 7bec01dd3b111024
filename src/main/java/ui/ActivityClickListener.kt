/*
 * Dispatches a click by the index chosen at construction. target is cast to the screen class that
 * branch expects, so an index paired with another screen throws ClassCastException on click.
 * Unlisted indexes ignore the click.
 */
package ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity
import com.velbevel.devplayer.activities.PlayerSelectionActivity

/**
 * Click listeners of several screens, merged into one class: [index] selects the branch and
 * [target] is its screen.
 */
class ActivityClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // App-bar back of the external-player list (2), the update screen (3) and the sport
            // guide (8).
            2, 3, 8 -> (target as Activity).onBackPressed()
            // Player selection: manage the external players; the spinners reload on return.
            6 -> {
                val activity = target as PlayerSelectionActivity
                // Started with a plain intent; no result is requested.
                activity.startActivity(Intent(activity, AddedExternalPlayerActivity::class.java))
            }
        }
    }
}
