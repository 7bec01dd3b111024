/*
 * Has one method with no arguments, so the caller must re-read whatever state it shows.
 */
package interfaces

/**
 * Called after an options dialog changed something (favourite, removal…), so the caller can
 * refresh.
 */
interface ActionCallback {
    fun onAction()
}
