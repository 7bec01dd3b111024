/*
 * Starts the splash screen from a boot broadcast unless auto boot was turned off.
 */
package com.velbevel.devplayer.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import prefs.AppPrefs

/** Opens the app (SplashActivity) when the device has started, while "autoBootEnable" is set. */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The default of true means a device where the key was never written still opens the app.
        if (AppPrefs.getBoolean("autoBootEnable", true)) {
            context.startActivity(Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
