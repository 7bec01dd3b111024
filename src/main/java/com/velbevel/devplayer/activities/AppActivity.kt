/*
 * Records the running Application in a static field during onCreate, so code without a Context can
 * call appContext.
 */
package com.velbevel.devplayer.activities

import android.app.Application
import android.content.Context

/**
 * The Application subclass. It keeps the application context for helpers that are called without
 * one.
 */
class AppActivity : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before PrefStore.init runs, so appContext already works while that init runs.
        instance = this
        prefs.PrefStore.init(this)
    }

    companion object {
        private var instance: AppActivity? = null

        /**
         * The application context. Before onCreate has run it throws IllegalStateException.
         */
        @JvmStatic
        fun appContext(): Context =
            instance?.applicationContext ?: throw IllegalStateException("AppActivity not created")
    }
}
