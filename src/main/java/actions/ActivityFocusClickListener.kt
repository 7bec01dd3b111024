/*
 * Routes a click on a player dialog control to the branch picked by index. Only index 16 has a
 * branch; a click with any other index does nothing.
 */
package actions

import android.view.View
import android.widget.CheckBox
import kotlin.jvm.internal.Ref

/**
 * Click listeners of the player dialogs, merged into one class: [index] selects the branch and
 * [target] is what that branch works on.
 */
class ActivityFocusClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // Auto-run checkbox of the float speed dialog: the shared flag follows the box, so OK
            // reports the state the user left it in.
            16 -> {
                // For index 16 the target must be a Ref.BooleanRef, or this cast throws
                // ClassCastException.
                val autoRun = target as Ref.BooleanRef
                // A view that is not a CheckBox just flips the flag, so the shared value still
                // changes on every click.
                autoRun.element = (view as? CheckBox)?.isChecked ?: !autoRun.element
            }
        }
    }
}
