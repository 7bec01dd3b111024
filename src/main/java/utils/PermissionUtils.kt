/*
 * Decides which media read permissions the Android version needs and checks them. After a request,
 * it interprets the result: it opens the app's settings page or switches MainActivity's panels
 * once a refusal is final.
 */
package utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.velbevel.ndplayer.activities.MainActivity

/**
 * The media read permissions of the local-media screens: READ_MEDIA_VIDEO and READ_MEDIA_AUDIO
 * from Android 13, READ_EXTERNAL_STORAGE before.
 */
object PermissionUtils {

    /**
     * From API 33, both the video and the audio permission are required. Before that, the single
     * storage permission is required.
     */
    fun requiredPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    /**
     * True only when every required permission is granted; having one of the two on Android 13 is
     * not enough.
     */
    fun hasPermissions(activity: Activity): Boolean = requiredPermissions().all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun allGranted(grantResults: IntArray): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /** true when a permission was refused and the system will no longer ask for it. */
    private fun deniedForGood(activity: Activity, permissions: Array<out String>, grantResults: IntArray): Boolean =
        permissions.indices.any {
            // A missing entry counts as refused. After a refusal, a false rationale answer means
            // the system will not show the prompt again.
            grantResults.getOrNull(it) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[it])
        }

    private fun appSettingsIntent(activity: Activity): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))

    /**
     * The result of the recording screen's request: true when granted. When the permission was
     * refused for good, [launcher] opens the app's settings page.
     */
    fun handleResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>
    ): Boolean {
        // When a refusal can still be asked again, this returns false without opening settings.
        if (allGranted(grantResults)) return true
        if (permissions.isNotEmpty() && deniedForGood(activity, permissions, grantResults)) {
            launcher.launch(appSettingsIntent(activity))
        }
        return false
    }

    /**
     * The result of the local-media screen's request. Granted shows the content; refused for good
     * swaps the "grant" panel for the "open settings" panel.
     */
    fun onPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: MainActivity,
        launcher: ActivityResultLauncher<Array<String>>
    ) {
        // Checks the current permission state rather than grantResults, so a grant made in another
        // way also counts.
        if (hasPermissions(activity)) {
            activity.showContent()
        } else if (permissions.isNotEmpty() && deniedForGood(activity, permissions, grantResults)) {
            // When a refusal can still be asked again, neither branch runs and the grant panel
            // stays.
            activity.binding.llPermissionRequired.visibility = View.GONE
            activity.binding.llSettingPermission.visibility = View.VISIBLE
        }
    }
}
