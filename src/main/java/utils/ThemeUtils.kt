package utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Theme drawables built in code.
 */
object ThemeUtils {

    /** A shadow that darkens towards the bottom right, in the theme colour. */
    fun getBackgroundRightBottomShadow(context: Context): Drawable? = GradientDrawable(
        GradientDrawable.Orientation.TL_BR,
        intArrayOf(Color.TRANSPARENT, DeviceUtils.themeColor(context))
    )
}
