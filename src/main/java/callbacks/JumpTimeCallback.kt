/*
 * A single-method listener for passing one integer time out of a dialog.
 */
package callbacks

/**
 * Receives the time typed in the jump time dialog.
 */
interface JumpTimeCallback {
    fun onJumpTime(time: Int)
}
