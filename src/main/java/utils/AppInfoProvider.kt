/*
 * Reads the installed package's version name and label through the application context, and
 * formats today's date and the current time for other screens.
 */
package utils

import android.os.Build
import com.velbevel.devplayer.activities.AppActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Facts about the installed app and the current date.
 */
object AppInfoProvider {

    fun getAppVersion(): String {
        val context = AppActivity.appContext()
        return try {
            // Android 13 and later use the flags object; older releases use the deprecated int
            // overload.
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(context.packageName, android.content.pm.PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0)
            }
            // A missing version name and a failed lookup both give an empty string.
            info.versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getAppName(): String {
        val context = AppActivity.appContext()
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    /** Today as "yyyy-MM-dd", the format the splash screen reads back. */
    fun getCurrentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    /** Milliseconds since the epoch, for unique file names. */
    fun timestamp(): Long = System.currentTimeMillis()
}
