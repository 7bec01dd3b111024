// Stand-in for Google Cast's CastStateListener (the Cast framework is not served).
package com.google.android.gms.cast.framework

/**
 * Told about cast state changes; with no device ever found it is never called.
 */
fun interface CastStateListener {
    fun onCastStateChanged(newState: Int)
}
