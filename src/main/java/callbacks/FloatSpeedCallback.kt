/*
 * A single-method listener through which a dialog reports its float-speed choice.
 */
package callbacks

/**
 * Receives the choice of the float speed dialog: the auto-run flag and the speed factor.
 */
interface FloatSpeedCallback {
    fun onFloatSpeedSelected(autoRun: Boolean, speed: Float)
}
