/*
 * Wraps scope.launch with one shared CoroutineExceptionHandler that logs uncaught failures under
 * the "CoroutineLauncher" tag. Cancellation is not reported, and the returned Job can still be
 * cancelled or joined.
 */
package coroutines

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts background work in a scope; a failure is logged instead of crashing the app.
 */
object CoroutineLauncher {

    private val errorHandler = CoroutineExceptionHandler { _, e -> Log.e("CoroutineLauncher", "job failed", e) }

    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(errorHandler, block = block)
}
