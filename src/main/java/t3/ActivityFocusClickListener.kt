/*
 * Routes a click on the clear-data screen's back button to the activity's back handling; other
 * indices are ignored.
 */
package t3

import android.view.View
import com.velbevel.devplayer.activities.ClearActivity

/**
 * Click listeners of the clear-data screen; index 4 is the app-bar back button.
 */
class ActivityFocusClickListener(private val index: Int, private val target: ClearActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            4 -> target.onBackPressed()
        }
    }
}
