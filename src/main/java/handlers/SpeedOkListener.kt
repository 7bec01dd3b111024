/*
 * Because speed is a Ref.IntRef shared with the plus and minus buttons, this reads whatever those
 * buttons left. Only index 2 acts; any other index ignores the click.
 */
package handlers

import android.app.Dialog
import android.view.View
import callbacks.SpeedCallback
import kotlin.jvm.internal.Ref

/**
 * OK of the minutes dialog (index 2): reports the minutes as they are at click time and closes
 * the dialog.
 */
class SpeedOkListener(
    private val listener: SpeedCallback,
    private val speed: Ref.IntRef,
    private val dialog: Dialog,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            2 -> {
                listener.onSpeedSelected(speed.element)
                dialog.dismiss()
            }
        }
    }
}
