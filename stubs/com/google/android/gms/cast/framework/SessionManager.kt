// Stand-in for Google Cast's SessionManager (the Cast framework is not served).
package com.google.android.gms.cast.framework

/**
 * There is never a current session, so registered listeners are never called.
 */
class SessionManager {
    /**
     * Always null, unlike the Cast framework, which returns the connected session; listeners added
     * below are dropped.
     */
    val currentCastSession: CastSession?
        get() = null

    fun <T : Session> addSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {}

    fun <T : Session> removeSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {}
}
