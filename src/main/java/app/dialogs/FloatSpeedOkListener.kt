/*
 * Sends the float speed choice to the callback, then closes the dialog. The flag and the speed sit
 * in shared Ref holders, so a click reads what they hold at that moment, not what they held when
 * the listener was built.
 */
package app.dialogs

import android.app.Dialog
import android.view.View
import callbacks.FloatSpeedCallback
import kotlin.jvm.internal.Ref

/**
 * OK of the float speed dialog: reports the auto-run flag and the speed as they are at click
 * time, then closes the dialog.
 */
class FloatSpeedOkListener(
    private val listener: FloatSpeedCallback,
    private val autoRun: Ref.BooleanRef,
    private val speed: Ref.FloatRef,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        listener.onFloatSpeedSelected(autoRun.element, speed.element)
        dialog.dismiss()
    }
}
