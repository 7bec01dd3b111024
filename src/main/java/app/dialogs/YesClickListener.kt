/*
 * Closes the confirmation dialog and then reports the confirmation, so onConfirm runs after the
 * dialog is gone.
 */
package app.dialogs

import android.app.Dialog
import android.view.View
import interfaces.ConfirmCallback

/**
 * "Yes" of the confirmation dialog (index 0): closes the dialog, then confirms.
 */
class YesClickListener(
    private val listener: ConfirmCallback,
    private val dialog: Dialog,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any index other than 0 ignores the click and leaves the dialog open.
        when (index) {
            0 -> {
                dialog.dismiss()
                listener.onConfirm()
            }
        }
    }
}
