/*
 * Steps the shared float speed up by FloatMinusListener's STEP, so the plus and minus buttons move
 * in the same 0.25 increments.
 */
package actions

import android.view.View
import android.widget.TextView
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref

/**
 * Plus button of the float speed dialog (index 4): raises the speed by one step, never above
 * [MAX_SPEED], and shows it in the dialog's "#.## X" format.
 */
class FloatPlusListener(
    private val index: Int,
    private val speed: Ref.FloatRef,
    private val tvSpeed: TextView?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            4 -> {
                // From 3.75 one click gives exactly 4; a further click computes 4.25 and clamps it
                // back to 4.
                speed.element = (speed.element + FloatMinusListener.STEP).coerceAtMost(MAX_SPEED)
                // The "#.##" pattern drops trailing zeros, so 1.5 shows as "1.5 X" and 2.0 as "2
                // X".
                tvSpeed?.text = "${DecimalFormat("#.##").format(speed.element)} X"
            }
        }
    }

    companion object {
        const val MAX_SPEED = 4f
    }
}
