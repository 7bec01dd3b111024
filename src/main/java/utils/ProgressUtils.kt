/*
 * Keeps at most one progress dialog in a shared field. show() hides the current one before
 * creating another, and hide() forgets the dialog before dismissing it.
 */
package utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * One app-wide progress dialog: a spinner over the current screen that cannot be cancelled by the
 * user. Showing it again replaces the previous one.
 */
object ProgressUtils {

    /**
     * The one dialog currently owned, or null when nothing is shown.
     */
    private var dialog: Dialog? = null

    fun show(context: Context) {
        // The earlier dialog is closed first, so it is never left on screen without a reference.
        hide()
        // For a finishing or destroyed activity, nothing is shown; any earlier dialog is already
        // gone.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(context))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            show()
        }
    }

    fun showProgress(context: Context) = show(context)

    fun hide() {
        val current = dialog ?: return
        // The field is cleared before dismissing, so a dismiss that throws still leaves no stale
        // dialog.
        dialog = null
        try {
            if (current.isShowing) current.dismiss()
        } catch (e: IllegalArgumentException) {
            // The window already went away with its activity.
        }
    }

    fun dismiss() = hide()
}
