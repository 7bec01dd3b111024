/*
 * Handles a dialog button click by closing the dialog only when the listener was built with index
 * 2. Any other index ignores clicks.
 */
package utils

import android.app.Dialog
import android.view.View

/**
 * Dialog button listener; index 2 is the "not now" button of the rate-us dialog, which closes it.
 */
class DialogClickListener(private val dialog: Dialog, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            2 -> dialog.dismiss()
        }
    }
}
