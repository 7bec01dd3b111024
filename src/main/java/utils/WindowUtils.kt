/*
 * Static helpers for activity windows. setupWindow, also reachable as applyWindowSettings, first
 * sets the fullscreen flag and then, on API 28 and later, lets content extend into short-edge
 * cutouts. getBackground returns a new gradient tinted with DeviceUtils.themeColor on every call,
 * so callers never share one drawable.
 */
package utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.WindowManager

/**
 * Window set-up for full-screen screens, and the themed backdrop gradient of detail screens.
 */
object WindowUtils {

    /** Full screen, laid out into the display cutout where the device has one. */
    fun setupWindow(activity: Activity) {
        setFullScreen(activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Assigning the attributes back to the window, rather than only mutating the returned
            // object, is what makes the window apply the new cutout mode.
            activity.window.attributes = activity.window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    fun applyWindowSettings(activity: Activity) = setupWindow(activity)

    /** Hides the status bar. */
    fun setFullScreen(activity: Activity) {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /** A gradient from the theme colour at the bottom to transparent at the top. */
    fun getBackground(context: Context): Drawable? = GradientDrawable(
        GradientDrawable.Orientation.BOTTOM_TOP,
        intArrayOf(DeviceUtils.themeColor(context), Color.TRANSPARENT)
    )
}
