/*
 * ViewPager transformer that leaves pages on the left untouched and shrinks and fades the page on
 * the right as it is uncovered.
 */
package transformers

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Depth paging: the leaving page fades and shrinks behind the arriving one.
 */
class DepthPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        when {
            // Pages more than one width away are hidden.
            position < -1f || position > 1f -> page.alpha = 0f
            position <= 0f -> {
                page.alpha = 1f
                page.translationX = 0f
                page.scaleX = 1f
                page.scaleY = 1f
            }
            else -> {
                page.alpha = 1f - position
                // Shifting by -position widths cancels the pager's own scroll, so the right-hand
                // page stays in place behind. Example: position 0.5 gives alpha 0.5 and scale
                // 0.875.
                page.translationX = page.width * -position
                val scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - abs(position))
                page.scaleX = scale
                page.scaleY = scale
            }
        }
    }

    companion object {
        const val MIN_SCALE = 0.75f
    }
}
