/*
 * Gives callers a fallback that starts nothing and leaves a warning under the PlayerLauncher tag.
 */
package com.velbevel.devplayer.activities

import android.util.Log

/** What ExternalPlayerActivity does for a player type it does not know: it only logs it. */
object PlayerLauncher {
    fun fallback() {
        Log.w("PlayerLauncher", "unknown external player type; nothing started")
    }
}
