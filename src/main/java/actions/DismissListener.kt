/*
 * Dismisses the dialog on click when index is 1; with any other index the click does nothing.
 */
package actions

import android.app.Dialog
import android.view.View

/**
 * Closes [dialog]; index 1 is the cancel button of the minutes speed dialog.
 */
class DismissListener(private val dialog: Dialog, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            1 -> dialog.dismiss()
        }
    }
}
