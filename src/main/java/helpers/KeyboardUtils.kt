/*
 * Forwards to DeviceUtils.hideKeyboard with the same nullable activity and view.
 */
package helpers

import android.app.Activity
import android.view.View
import utils.DeviceUtils

/**
 * Hides the soft keyboard.
 */
object KeyboardUtils {

    fun hideKeyboard(activity: Activity?, view: View?) = DeviceUtils.hideKeyboard(activity, view)
}
