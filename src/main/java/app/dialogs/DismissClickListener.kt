/*
 * Closes the player dialog when its cancel button is clicked; any index other than 0 or 1 leaves
 * the dialog open.
 */
package app.dialogs

import android.app.Dialog
import android.view.View

/**
 * Cancel buttons of the player dialogs: index 1 (jump time) and index 0 (float speed) close the
 * dialog.
 */
class DismissClickListener(private val dialog: Dialog, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0, 1 -> dialog.dismiss()
        }
    }
}
