package callbacks

/**
 * Receives the minutes chosen in the integer speed dialog.
 */
interface SpeedCallback {
    fun onSpeedSelected(minutes: Int)
}
