/*
 * Adds minutes to a shared Int counter on each click and shows the result in the optional label.
 * The Ref lets the dialog that owns the counter read the new value back.
 */
package actions

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * Plus button of the minutes dialog (index 6): adds [STEP] minutes up to [MAX_MINUTES] and shows
 * the value as "N Min".
 */
class SpeedPlusListener(
    private val index: Int,
    private val speed: Ref.IntRef,
    private val tvSpeed: TextView?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            6 -> {
                // From 178 a click computes 183, which is clamped to 180.
                speed.element = (speed.element + STEP).coerceAtMost(MAX_MINUTES)
                tvSpeed?.text = "${speed.element} Min"
            }
        }
    }

    companion object {
        const val STEP = 5
        const val MAX_MINUTES = 180
    }
}
