/*
 * Only index 13 acts; any other index ignores the click. LocalMediaTab.selected is shared state,
 * so it must be set before loadSelectedTab reads it.
 */
package listeners

import android.view.View
import com.velbevel.ndplayer.activities.LocalMediaTab
import com.velbevel.ndplayer.activities.MainActivity

/**
 * Tab listeners of the local-media screen; index 13 selects the video tab.
 */
class ActivityNavClickListener(private val index: Int, private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            13 -> {
                LocalMediaTab.selected = 0
                activity.loadSelectedTab()
            }
        }
    }
}
