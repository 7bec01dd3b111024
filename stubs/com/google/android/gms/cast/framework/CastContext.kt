// Stand-in for Google Cast's CastContext (the Cast framework is not served). No cast device is
// ever found, so there is never a session and no cast state change.
package com.google.android.gms.cast.framework

/**
 * The shared cast context.
 */
class CastContext private constructor() {

    val sessionManager = SessionManager()

    private val stateListeners = ArrayList<CastStateListener>()

    fun addCastStateListener(listener: CastStateListener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener)
    }

    fun removeCastStateListener(listener: CastStateListener) {
        stateListeners.remove(listener)
    }

    companion object {
        private val instance by lazy { CastContext() }

        @JvmStatic
        fun getSharedInstance(): CastContext? = instance
    }
}
