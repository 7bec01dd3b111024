/*
 * Closes the confirmation dialog first and only then tells the callback the user cancelled, so the
 * dialog is already gone when onCancel runs.
 */
package app.dialogs

import android.app.Dialog
import android.view.View
import interfaces.ConfirmCallback

/**
 * "No" of the confirmation dialog: closes the dialog, then cancels.
 */
class NoClickListener(private val listener: ConfirmCallback, private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        listener.onCancel()
    }
}
