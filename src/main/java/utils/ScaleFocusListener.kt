/*
 * Scales the view it was built with, not the view the callback passes, so one view's focus can
 * enlarge another view.
 */
package utils

import android.content.Context
import android.view.View

/**
 * Scales [view] to [scale] while it has focus and back to its normal size when focus leaves.
 */
class ScaleFocusListener(
    private val view: View,
    private val scale: Float,
    context: Context
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val size = if (hasFocus) scale else 1f
        view.scaleX = size
        view.scaleY = size
    }
}
