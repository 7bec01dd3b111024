/*
 * Reacts to focus changes by marking the target selected and scaling it by 5 %. Unfocused enabled
 * targets are dimmed to 85 % opacity.
 */
package utils

import android.content.Context
import android.view.View

/**
 * D-pad focus highlight of a button: the focused button is marked selected and grows a little,
 * and goes back when focus leaves. With [keepSize] the button is only marked, not scaled.
 */
class ButtonFocusListener(
    private val button: View?,
    context: Context,
    private val keepSize: Boolean
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // The button given to the constructor wins over the view the callback passes. This lets
        // one listener highlight another view. If both are null, nothing changes.
        val target = button ?: view ?: return
        target.isSelected = hasFocus
        if (!keepSize) {
            val scale = if (hasFocus) FOCUS_SCALE else 1f
            target.scaleX = scale
            target.scaleY = scale
        }
        // Disabled targets always stay fully opaque. Only enabled targets that have lost focus are
        // dimmed.
        target.alpha = if (hasFocus || !target.isEnabled) 1f else UNFOCUSED_ALPHA
    }

    companion object {
        const val FOCUS_SCALE = 1.05f
        const val UNFOCUSED_ALPHA = 0.85f
    }
}
