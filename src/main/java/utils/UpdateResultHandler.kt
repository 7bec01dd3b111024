/*
 * An RxJava Consumer that unpacks an UpdateInfo into the listener's onUpdateResult(version,
 * hasUpdate) callback.
 */
package utils

import io.reactivex.functions.Consumer
import listeners.UpdateListener

/** Hands the update check's result to the screen. */
class UpdateResultHandler(private val listener: UpdateListener) : Consumer<UpdateInfo> {
    override fun accept(info: UpdateInfo) {
        listener.onUpdateResult(info.version, info.hasUpdate)
    }
}
