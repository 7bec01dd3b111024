// Stand-in for Google Cast's CastButtonFactory (the Cast framework is not served).
package com.google.android.gms.cast.framework

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton

/**
 * Wires a route button to the cast framework; with no device ever found the button stays hidden.
 */
object CastButtonFactory {
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, button: MediaRouteButton) {
        // Always hides the button, unlike the Cast framework, which gives it the shared context's
        // route selector.
        button.visibility = android.view.View.GONE
    }
}
