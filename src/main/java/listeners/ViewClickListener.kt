package listeners

import android.view.View
import androidx.activity.n_2
import com.velbevel.ndplayer.activities.MainActivity

/**
 * Tab listeners of the local-media screen; index 15 selects the audio tab.
 */
class ViewClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            15 -> {
                n_2.j = 1
                (target as MainActivity).loadSelectedTab()
            }
        }
    }
}
