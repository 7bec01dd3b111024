// Stand-in for Google Cast's SessionManager (the Cast framework is not served).
package com.google.android.gms.cast.framework

/**
 * Keeps the registered listeners; there is never a current session.
 */
class SessionManager {
    private val listeners = ArrayList<SessionManagerListener<*>>()

    val currentCastSession: CastSession?
        get() = null

    fun <T : Session> addSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun <T : Session> removeSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        listeners.remove(listener)
    }
}
