/*
 * Top-level helpers shared by the screens. Most forward to DeviceUtils and DateTimeUtils. The rest
 * set view visibility, attach LiveData observers without duplicates, and send the user to the
 * login screen.
 */
package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.hardy.stream.R
import com.velbevel.devplayer.activities.WelcomeActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The theme's accent colour (the colour of the selected tab). */
fun Context.accentColor(): Int {
    val value = TypedValue()
    // With resolveRefs set to true, value.data holds the colour itself. When the theme does not
    // define the attribute, the colorAccent resource is used.
    return if (theme.resolveAttribute(R.attr.colorAccent, value, true)) value.data
    else getColor(R.color.colorAccent)
}

/** The current theme's colour, used for the app bar background. */
fun getThemeColor(context: Context): Int = DeviceUtils.themeColor(context)

/** Deletes the files in the app's cache directories. */
fun clearCache(context: Context, flag: Boolean) = DeviceUtils.clearCache(context, flag)

/** Today for the app bar, e.g. "15 Dec 2024". */
fun getCurrentDate(): String = DateTimeUtils.getDate()

/** The time for the app bar in the "time_format" setting. */
fun getCurrentTimeFormatted(): String = DateTimeUtils.getTime()

/** true: the dashboard skips its log-in refresh of the account data. */
fun isFeatureEnabled(): Boolean = false

/**
 * True when the smallest screen width is at least 600 dp.
 */
fun isTablet(context: Context): Boolean = DeviceUtils.isTablet(context)

/**
 * True for television UI mode or a device with the leanback feature.
 */
fun isTv(context: Context): Boolean = DeviceUtils.isTv(context)

/** true makes the view GONE, false VISIBLE. */
fun View.makeGone(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

/** true makes the view VISIBLE, false GONE. */
fun View.makeShown(shown: Boolean) {
    visibility = if (shown) View.VISIBLE else View.GONE
}

/**
 * Observes the LiveData for [owner], replacing the owner's earlier observers, so calling it again
 * does not deliver each value twice.
 */
fun <T> LiveData<T>.observeData(owner: LifecycleOwner, observer: Observer<in T>) {
    // observe() with a new observer object would add a second observer for the same owner, so the
    // old ones are removed first.
    removeObservers(owner)
    observe(owner, observer)
}

/** Opens the login choice as a new task and closes [activity] (once, if called again). */
fun openLogin(activity: Activity) {
    // A second call after finish() has begun returns here, so the login screen is not started
    // twice.
    if (activity.isFinishing) return
    val intent = Intent(activity, WelcomeActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    activity.startActivity(intent)
    activity.finish()
}
