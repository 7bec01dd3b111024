/*
 * Runs when the splash delay ends and picks the next step. With no logged-in user it opens the
 * login choice. When the activity requires a fingerprint it shows a prompt first. Otherwise it
 * hands over to SplashActivity's own update check and navigation. index selects the action, and
 * target carries the object that action works on.
 */
package com.velbevel.devplayer.activities

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.hardy.stream.R
import prefs.AppPrefs
import utils.openLogin

/**
 * The splash screen's delay runnable. Index 8 is the splash delay: the
 * splash moves on, after a fingerprint check when the app lock asks for one.
 */
class SplashDelayRunnable(private val index: Int, private val target: Any) : Runnable {

    override fun run() {
        // Any index other than 8 does nothing. With 8, target must be a SplashActivity, or the
        // cast throws ClassCastException.
        when (index) {
            8 -> {
                val activity = target as SplashActivity
                // The delay may end after the user already left the splash.
                if (activity.isFinishing || activity.isDestroyed) return
                // userLogin defaults to false, so a device where it was never written goes to
                // openLogin.
                if (!AppPrefs.getBoolean("userLogin", false)) {
                    // No profile yet: the login choice.
                    openLogin(activity)
                } else if (activity.fingerprintRequired) {
                    showFingerprintPrompt(activity)
                } else {
                    activity.checkDataUpdateAndNavigate()
                }
            }
        }
    }

    /** A recognised fingerprint opens the app; cancelling or an error closes it. */
    private fun showFingerprintPrompt(activity: SplashActivity) {
        // Callbacks run on the main executor, so they can navigate or finish the activity
        // directly. onAuthenticationFailed keeps the base class's empty body, so an unrecognised
        // finger leaves the prompt open for another try.
        val prompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    activity.checkDataUpdateAndNavigate()
                }

                // Pressing the negative Cancel button also arrives here as an error, so it closes
                // the splash as well.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    activity.finish()
                }
            }
        )
        // The negative button text is needed here: without it and without a device credential
        // fallback, build throws IllegalArgumentException.
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.scan_your_fingerprint))
            .setSubtitle(activity.getString(R.string.fingerprint_unlock))
            .setNegativeButtonText(activity.getString(R.string.cancel))
            .build()
        prompt.authenticate(info)
    }
}
