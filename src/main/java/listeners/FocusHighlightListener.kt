/*
 * Scales a target view up while the listened view holds focus and back to normal size when focus
 * leaves. It then hands the same event to an optional chained listener.
 */
package listeners

import android.view.View

/**
 * Focus highlight of radio buttons: [target] grows to [scale] while the listened view has focus.
 * Some callers pass another view than the listened one as target on purpose. [next], when given, is
 * told about the focus change as well.
 */
class FocusHighlightListener(
    private val target: View,
    private val scale: Float,
    private val next: View.OnFocusChangeListener?
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Losing focus always sets 1f rather than dividing by scale, so repeated focus changes can
        // never compound the size.
        val size = if (hasFocus) scale else 1f
        target.scaleX = size
        target.scaleY = size
        next?.onFocusChange(view, hasFocus)
    }
}
