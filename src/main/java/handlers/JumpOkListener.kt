/*
 * Reads the jump time when a dialog's OK is clicked. Only index 1 acts; any other index ignores
 * the click.
 */
package handlers

import android.app.Dialog
import android.view.View
import android.widget.EditText
import callbacks.JumpTimeCallback
import com.hardy.stream.R

/**
 * OK of the jump-time dialog (index 1): a whole number is reported and the dialog closes; an
 * empty or invalid entry is marked on the field and the dialog stays.
 */
class JumpOkListener(
    private val etJumpTime: EditText,
    private val listener: JumpTimeCallback,
    private val dialog: Dialog,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            1 -> {
                // Surrounding spaces are trimmed, so " 15 " gives 15, while "", "1.5" or "abc"
                // give null. "-3" parses and is refused by the next check.
                val time = etJumpTime.text?.toString()?.trim()?.toIntOrNull()
                if (time == null || time < 0) {
                    etJumpTime.error = etJumpTime.context.getString(R.string.required)
                    etJumpTime.requestFocus()
                } else {
                    // The callback runs before dismiss, so it still sees the dialog open.
                    listener.onJumpTime(time)
                    dialog.dismiss()
                }
            }
        }
    }
}
