/*
 * ViewPager transformer that scales and fades each page by its distance from the centre.
 */
package transformer

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Card-style paging: pages beside the current one shrink and fade a little.
 */
class CardPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Example: position 0.5 gives scale 0.925 and alpha 0.8. Pages one width away or farther
        // stay at 0.85 and 0.6.
        val offset = abs(position).coerceAtMost(1f)
        val scale = 1f - 0.15f * offset
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - 0.4f * offset
    }
}
