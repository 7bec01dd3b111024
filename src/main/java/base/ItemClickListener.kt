/*
 * Picks one of two clicks by index and casts the target to that branch's screen. Other indexes do
 * nothing, and a target of the wrong type throws ClassCastException.
 */
package base

import android.content.Intent
import android.view.View
import com.velbevel.devplayer.activities.WelcomeActivity
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.activities.OtherAppActivity

/**
 * Click listeners of the profile and other-apps screens, merged into one class: [index] selects
 * the branch and [target] is its screen.
 */
class ItemClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // The empty-list "add user" view: the login choice for a new profile.
            4 -> {
                val activity = target as MultiUserActivity
                activity.startActivity(Intent(activity, WelcomeActivity::class.java))
            }
            5 -> {
                val activity = target as OtherAppActivity
                // Opens the store page of the package the screen names; without a store app,
                // openStorePage only logs.
                openStorePage(activity, activity.diaryPackage)
            }
        }
    }
}
