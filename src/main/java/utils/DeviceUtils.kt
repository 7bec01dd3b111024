/*
 * Answers device and feature questions from system services, configuration and preferences. It
 * also performs small device actions: clearing caches, hiding the keyboard, tinting icons and
 * adjusting the window on rotation. Several names are aliases that forward to one implementation.
 * When no context is passed, AppActivity.appContext() supplies it.
 */
package utils

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.biometric.BiometricManager
import androidx.core.content.ContextCompat
import com.hardy.stream.R
import com.velbevel.devplayer.activities.AppActivity
import prefs.AppPrefs
import java.io.File
import kotlin.math.roundToInt

/**
 * Device and feature checks: device type, network, ratings, cache, keyboard, theme colours.
 * Calls without a context use the application context.
 */
object DeviceUtils {

    /** true on a TV (television UI mode or the leanback feature). */
    fun isTv(context: Context?): Boolean {
        val ctx = context ?: return false
        // The safe cast means a missing service falls through to the leanback feature check.
        // Either signal alone is enough.
        val uiMode = ctx.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        return uiMode?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
            ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    fun isTelevision(context: Context?): Boolean = isTv(context)

    fun isTvDevice(context: Context?): Boolean = isTv(context)

    /**
     * Uses the application context, so it can be called without an activity.
     */
    fun isTvDevice(): Boolean = isTv(AppActivity.appContext())

    /** true when the smallest screen width is at least 600 dp. */
    fun isTablet(context: Context?): Boolean =
        (context ?: AppActivity.appContext()).resources.configuration.smallestScreenWidthDp >= 600

    /** true when the shared storage that holds the local media is mounted (read-only too). */
    fun isChecked(): Boolean =
        Environment.getExternalStorageState() in setOf(Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY)

    /** Adapts the window to [orientation]: landscape phones drop the status bar. */
    fun onOrientationChanged(orientation: Int, activity: Activity) {
        // TVs and tablets keep their system bars in every orientation.
        if (isTv(activity) || isTablet(activity)) return
        @Suppress("DEPRECATION")
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // This assignment replaces all system UI flags at once, so any other flags set on the
            // decor view are cleared.
            activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            // SYSTEM_UI_FLAG_VISIBLE is zero, so every system UI flag is cleared, including
            // fullscreen.
            activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /** true when the device has a network that reaches the internet. The flag is unused. */
    fun isNetworkAvailable(flag: Boolean): Boolean {
        val cm = AppActivity.appContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // From API 23, the capabilities of the active network decide. INTERNET means the network
        // claims internet access, not that access was validated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no active network, the capabilities are null and the result is false.
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun isNetworkConnected(flag: Boolean): Boolean = isNetworkAvailable(flag)

    /**
     * true once the panel's movies, series and (unless live TV is hidden) live channels were
     * imported, as recorded by the import screen.
     */
    fun isDataImported(): Boolean {
        // Every listed key must be stored as true. A missing key defaults to false, so it counts
        // as not imported. With live TV hidden, only these four keys are checked.
        val steps = mutableListOf("movieCategoryApiStatus", "movieDataApiStatus", "seriesCategoryApiStatus", "seriesDataApiStatus")
        if (!AppPrefs.isLiveTvHidden()) steps += listOf("liveCategoryApiStatus", "liveDataApiStatus")
        return steps.all { AppPrefs.getBoolean(it, false) }
    }

    /** Playback is always allowed in this build. */
    fun isPlaybackAllowed(): Boolean = true

    /** Trailers may be shown when [enabled] says so. */
    fun canShowTrailer(enabled: Boolean): Boolean = enabled

    /** The EPG URL row can be edited in settings. */
    fun isEpgUrlEditable(): Boolean = true

    /** true when the device cannot authenticate with a fingerprint. */
    fun isFingerprintLockUnavailable(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS

    /** A rating written with a dot decimal, e.g. "7.5"; anything else reads as 0. */
    fun parseRating(value: String?): Float = value?.trim()?.toFloatOrNull() ?: 0f

    /** Rounds to the rating bar's half-star step. */
    fun roundRating(value: Double): Float = ((value * 2).roundToInt() / 2.0).toFloat()

    /** Tints the favourite icon: accent when it is a favourite, white when not. */
    fun setColorBackground(view: ImageView?, isFavourite: Boolean) {
        // The context comes from the view, so a null view does nothing.
        val ctx = view?.context ?: return
        view.setColorFilter(
            if (isFavourite) ContextCompat.getColor(ctx, R.color.colorAccent) else Color.WHITE
        )
    }

    /** The Android id of the device. */
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The theme's primary dark colour, used for the status and navigation bars. */
    fun themeColor(context: Context): Int {
        val value = TypedValue()
        // If the theme lacks colorPrimaryDark, the colour is black.
        return if (context.theme.resolveAttribute(R.attr.colorPrimaryDark, value, true)) value.data else Color.BLACK
    }

    fun navigationBarColor(context: Context): Int = themeColor(context)

    /** Deletes the files in the app's cache directories. The flag is unused. */
    fun clearCache(context: Context, flag: Boolean) {
        // Only the contents are removed; the directories themselves stay.
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
    }

    private fun deleteContents(dir: File?) {
        // A null directory, such as an unavailable external cache, is skipped. Deletion results
        // are ignored, so files that cannot be deleted stay in place without an error.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Hides the soft keyboard shown for [view]'s window. */
    fun hideKeyboard(activity: Activity?, view: View?) {
        val ctx = activity ?: view?.context ?: return
        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // The window token comes from the view, or else from the activity's focused view. If
        // neither exists, nothing happens.
        val token = view?.windowToken ?: activity?.currentFocus?.windowToken ?: return
        imm.hideSoftInputFromWindow(token, 0)
    }
}
