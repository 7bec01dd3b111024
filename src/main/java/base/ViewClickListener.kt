/*
 * Routes the parental-control back click by index. Only 6 is handled, and the target must be that
 * screen or the cast throws.
 */
package base

import android.view.View
import com.velbevel.devplayer.activities.ParentalControlActivity

/**
 * Click listeners of the parental-control screen; index 6 is the app-bar back button, which goes
 * through onBackPressed so a changed lock list is reported.
 */
class ViewClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            6 -> (target as ParentalControlActivity).onBackPressed()
        }
    }
}
