/*
 * Only success is overridden: it closes the PIN dialog if one is showing and then builds the tabs.
 * Errors and failed attempts fall back to the base callback's empty handlers.
 */
package base

import androidx.biometric.BiometricPrompt
import com.velbevel.devplayer.activities.ParentalControlActivity

/**
 * Fingerprint result of the parental-control screen. A recognised finger replaces the saved PIN:
 * the PIN dialog closes and the tabs are built. On an error or "use PIN" the PIN dialog stays.
 */
class BiometricCallback(private val activity: ParentalControlActivity) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        activity.dialog?.dismiss()
        activity.setupViewPager()
    }
}
