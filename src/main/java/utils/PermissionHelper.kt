/*
 * Reacts to a permission result by showing a 3-second error toast when any permission was refused.
 * The other method is an alias.
 */
package utils

import android.app.Activity
import android.content.pm.PackageManager
import com.hardy.stream.R

/**
 * The result of the storage/notification permission request that downloads make: a refusal is
 * told with a toast.
 */
object PermissionHelper {

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: Activity,
        extra: Any?
    ) {
        // An empty result array, which occurs when the request was interrupted, shows no toast. A
        // single refusal among several grants is enough to show it.
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            ToastHelper.create(3000, ToastHelper.TYPE_ERROR, activity, activity.getString(R.string.permission_required)).show()
        }
    }

    fun handleRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: Activity,
        extra: Any?
    ) = onRequestPermissionsResult(requestCode, permissions, grantResults, activity, extra)
}
