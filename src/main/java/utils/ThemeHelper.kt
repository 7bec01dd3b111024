/*
 * Maps the stored theme number to a style, applies it to the activity, and then paints the status
 * and navigation bars with that theme's primary dark colour.
 */
package utils

import android.app.Activity
import com.hardy.stream.R
import prefs.AppPrefs

/**
 * Applies the selected theme ("themes", 1 to 5, 4 when unset; others read as 1) to a screen before it
 * sets its content, and its colours to the screen's system bars.
 */
object ThemeHelper {

    fun applyTheme(activity: Activity) {
        val themes = intArrayOf(R.style.Theme1, R.style.Theme2, R.style.Theme3, R.style.AppTheme, R.style.Theme5)
        // Examples: 3 gives index 2 and Theme3, and 4 gives AppTheme. Out-of-range values such as
        // 0 or 9 fall back to Theme1.
        activity.setTheme(themes.getOrElse(AppPrefs.getInt("themes", 4) - 1) { themes[0] })
        // The colour is read after setTheme, so it comes from the newly applied theme.
        val color = DeviceUtils.themeColor(activity)
        activity.window?.statusBarColor = color
        activity.window?.navigationBarColor = color
    }
}
