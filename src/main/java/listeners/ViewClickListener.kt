/*
 * Switches the local-media screen to the audio tab by writing the shared tab selection and then
 * asking the activity to reload.
 */
package listeners

import android.view.View
import com.velbevel.ndplayer.activities.LocalMediaTab
import com.velbevel.ndplayer.activities.MainActivity

/**
 * Tab listeners of the local-media screen; index 15 selects the audio tab.
 */
class ViewClickListener(private val index: Int, private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            15 -> {
                // Written before the reload call, so the shared selection already holds the new
                // tab when the activity reloads.
                LocalMediaTab.selected = 1
                activity.loadSelectedTab()
            }
        }
    }
}
