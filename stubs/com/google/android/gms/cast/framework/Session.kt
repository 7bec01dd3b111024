// Stand-in for Google Cast's Session (the Cast framework is not served): a session with a device.
package com.google.android.gms.cast.framework

/**
 * A session with a cast device. The stand-in never finds a device, so no session is connected.
 */
abstract class Session {
    /**
     * Always false, unlike the Cast framework, which reports whether the session is connected to a
     * receiver.
     */
    fun isConnected(): Boolean = false
}
