// Stand-in for Google Cast's CastContext (the Cast framework is not served). No cast device is
// ever found, so there is never a session and no cast state change.
package com.google.android.gms.cast.framework

/**
 * The shared cast context.
 */
class CastContext private constructor() {

    val sessionManager = SessionManager()

    fun addCastStateListener(listener: CastStateListener) {}

    fun removeCastStateListener(listener: CastStateListener) {}

    companion object {
        private val instance by lazy { CastContext() }

        /**
         * Never null, unlike the Cast framework, where this returns null until the context is
         * initialised; the listener methods above also drop their listener.
         */
        @JvmStatic
        fun getSharedInstance(): CastContext? = instance
    }
}
