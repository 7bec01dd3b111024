/*
 * Provides view helpers: visibility switches, a focusable click target, a click listener that
 * drops rapid repeats, error logging by class name, and LiveData observation, including a one-shot
 * observer. hide and show take opposite flags, so hide(true) and show(false) both give GONE.
 */
package extensions

import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** true makes the view GONE, false VISIBLE. */
fun View.hide(hide: Boolean) {
    visibility = if (hide) View.GONE else View.VISIBLE
}

/** true makes the view VISIBLE, false GONE. */
fun View.show(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

/**
 * Makes the view a focusable click target for [listener]: a click or D-pad centre calls it, and
 * the view is marked selected while it has focus.
 */
fun View.handleSearchView(listener: View.OnClickListener) {
    isFocusable = true
    setOnClickListener(listener)
    setOnFocusChangeListener { v, hasFocus -> v.isSelected = hasFocus }
}

/** A click listener that ignores clicks coming within [SAFE_CLICK_INTERVAL] ms of the last one. */
fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    // lastClick lives in this closure, so each call gets its own clock. Starting at 0 lets the
    // first click through, since elapsedRealtime counts from boot.
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // For example, with clicks at 1000, 1400 and 1700 ms, the first runs and the second is
        // dropped (400 < 600). The third runs (700 since 1000), because a dropped click does not
        // move lastClick.
        if (now - lastClick >= SAFE_CLICK_INTERVAL) {
            lastClick = now
            onSafeClick(it)
        }
    }
}

private const val SAFE_CLICK_INTERVAL = 600L

/** Logs [message] as an error, tagged with the receiver's class name. */
fun Any.logError(message: String) {
    // javaClass is the receiver's runtime class, so a subclass logs under its own name.
    Log.e(javaClass.simpleName, message)
}

/** Observes the LiveData for the lifetime of [owner]. */
fun <T> LiveData<T>.observeData(owner: LifecycleOwner, onChanged: (T) -> Unit) {
    observe(owner) { onChanged(it) }
}

/**
 * Runs what follows an interstitial ad. The app shows no ads, so the next value of [liveData] goes
 * straight to [observer], once.
 */
fun <T> showAdThen(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<in T>) {
    liveData.observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            // The observer removes itself before forwarding, so a value set during the forward
            // call does not reach observer again. A value already held counts as the next one once
            // the owner is started.
            liveData.removeObserver(this)
            observer.onChanged(value)
        }
    })
}
