/*
 * Chooses one of two clicks by index and casts the target to that branch's screen; unknown indexes
 * do nothing and a target of the wrong type fails the cast.
 */
package base

import android.content.Intent
import android.view.View
import com.velbevel.devplayer.activities.BackUpActivity
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.activities.OtherAppActivity

/**
 * Click listeners of the profile and other-apps screens, merged into one class: [index] selects
 * the branch and [target] is its screen.
 */
class ScreenClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // "Restore backup": the backup screen in restore mode. It goes through the screen's
            // result launcher, whose callback reloads the profiles after a successful restore.
            5 -> {
                val activity = target as MultiUserActivity
                val intent = Intent(activity, BackUpActivity::class.java).setAction("restore")
                activity.editProfileLauncher.launch(intent)
            }
            // Goes through onBackPressed, so the screen's own back handling runs rather than a
            // plain finish.
            6 -> (target as OtherAppActivity).onBackPressed()
        }
    }
}
