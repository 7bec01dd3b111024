/*
 * Shares a mutable Ref.IntRef with the dialog's other buttons, so each press changes the value
 * that SpeedOkListener later reports. Only index 6 acts.
 */
package handlers

import actions.SpeedPlusListener
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * Minus button of the minutes dialog (index 6): takes off one step, never below [MIN_MINUTES],
 * and shows the value as "N Min".
 */
class SpeedMinusListener(
    private val index: Int,
    private val speed: Ref.IntRef,
    private val tvSpeed: TextView?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            6 -> {
                // At the floor the value stays put, and any result below MIN_MINUTES is raised to
                // it.
                speed.element = (speed.element - SpeedPlusListener.STEP).coerceAtLeast(MIN_MINUTES)
                tvSpeed?.text = "${speed.element} Min"
            }
        }
    }

    companion object {
        const val MIN_MINUTES = 5
    }
}
