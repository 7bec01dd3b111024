/*
 * Steps a shared float speed down on each click and writes the new value into the optional label.
 * The speed lives in a Ref, so whoever built this listener reads the changed value back from the
 * same object.
 */
package actions

import android.widget.TextView
import android.view.View
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref

/**
 * Minus button of the float speed dialog (index 5): lowers the speed by one step, never below
 * [MIN_SPEED], and shows it in the dialog's "#.## X" format.
 */
class FloatMinusListener(
    private val index: Int,
    private val speed: Ref.FloatRef,
    private val tvSpeed: TextView?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            5 -> {
                // Subtracts first and clamps after: from 0.5 one click gives 0.25, and from 0.25
                // it stays at 0.25.
                speed.element = (speed.element - STEP).coerceAtLeast(MIN_SPEED)
                tvSpeed?.text = "${DecimalFormat("#.##").format(speed.element)} X"
            }
        }
    }

    companion object {
        const val STEP = 0.25f
        const val MIN_SPEED = 0.25f
    }
}
