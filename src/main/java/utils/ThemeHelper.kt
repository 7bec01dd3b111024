package utils

import android.app.Activity

/**
 * Applies the selected theme's colours to a screen's system bars.
 */
object ThemeHelper {

    fun applyTheme(activity: Activity) {
        val color = DeviceUtils.themeColor(activity)
        activity.window?.statusBarColor = color
        activity.window?.navigationBarColor = color
    }
}
