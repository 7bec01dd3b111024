/*
 * Sends a click on the external-player screen's app-bar back text to the activity's back handling;
 * other indexes are ignored.
 */
package ui

import android.view.View
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity

/**
 * Click listeners of the external-player list; index 1 is the app-bar back text.
 */
class ScreenClickListener(private val index: Int, private val target: AddedExternalPlayerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            1 -> target.onBackPressed()
        }
    }
}
