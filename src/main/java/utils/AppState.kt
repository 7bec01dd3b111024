/*
 * Holds a single constant flag that callers check before showing an interstitial.
 */
package utils

/**
 * App-wide flags. The app shows no ads, so no interstitial is ever due.
 */
object AppState {

    fun shouldShowAd(): Boolean = false
}
