/*
 * Enlarges the series screen's back button by FOCUS_SCALE and marks it selected while it has
 * focus, and restores scale 1 when focus leaves. Indexes other than 0 do nothing.
 */
package base

import android.view.View
import com.velbevel.databinding.ActivitySeriesDetailBinding

/**
 * Focus listeners of the series screen; index 0 highlights the back button while it has focus.
 */
class FocusChangeListener(
    private val binding: ActivitySeriesDetailBinding,
    private val index: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (index) {
            0 -> {
                val back = binding.ivMainBack
                val scale = if (hasFocus) FOCUS_SCALE else 1f
                back.scaleX = scale
                back.scaleY = scale
                back.isSelected = hasFocus
            }
        }
    }

    companion object {
        /**
         * For example, 1.2 draws a 40 px icon at 48 px, scaled around its centre by default.
         */
        const val FOCUS_SCALE = 1.2f
    }
}
