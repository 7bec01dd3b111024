/*
 * Builds and shows the app's dialogs, and reports the user's choice through ConfirmCallback or
 * SortCallback. The PIN dialogs share one builder, and each caller supplies the rule that accepts
 * an entered PIN. A process-wide timestamp also lets any screen throttle clicks.
 */
package utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.text.InputType
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.hardy.stream.R
import database.ParentalControlDataBase
import interfaces.ConfirmCallback

/**
 * The app's standard dialogs: yes/no confirmation, exit, sort choice, parental PIN, and a bare
 * dialog built from a layout. The yes/no dialogs use the layout confirmation_dialog.
 */
object ConfirmDialogs {

    /** Receives the sort order picked in [showSortDialog] (an index into the sort choices). */
    fun interface SortCallback {
        fun onSortSelected(sortType: Int)
    }

    /**
     * Minimum gap, in milliseconds, between two clicks that isClickAllowed lets through.
     */
    private const val CLICK_INTERVAL = 800L
    /**
     * Shared by every caller, so an allowed click on one screen blocks clicks on another screen
     * for the interval.
     */
    private var lastClickTime = 0L

    /** A dialog without title whose content is [layoutRes], on a transparent window. */
    fun createDialog(context: Context, layoutRes: Int): Dialog = Dialog(context).apply {
        // The title feature must be requested before setContentView, or the call fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutRes)
        // With a transparent window, only the layout's own background is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
    }

    fun create(activity: Activity, layoutRes: Int): Dialog = createDialog(activity, layoutRes)

    /**
     * A yes/no dialog. Yes calls onConfirm and no calls onCancel; either closes it. Empty texts
     * keep the layout's own.
     */
    fun showConfirmDialog(
        context: Context,
        title: String?,
        message: String?,
        listener: ConfirmCallback,
        positiveText: String? = null,
        negativeText: String? = null
    ): Dialog {
        val dialog = createDialog(context, R.layout.confirmation_dialog)
        // Touches outside do not close it. Back still cancels it, and then neither callback runs.
        dialog.setCanceledOnTouchOutside(false)
        // The nullable lookups skip any view that the layout lacks. A null or empty title keeps
        // the layout's text.
        dialog.findViewById<TextView?>(R.id.tvTitle)?.let { if (!title.isNullOrEmpty()) it.text = title }
        dialog.findViewById<TextView?>(R.id.tvDescription)?.let { if (!message.isNullOrEmpty()) it.text = message }
        dialog.findViewById<Button?>(R.id.btn_yes)?.apply {
            if (!positiveText.isNullOrEmpty()) text = positiveText
            onFocusChangeListener = ButtonFocusListener(this, context, false)
            setOnClickListener {
                // Dismissing before the callback means that a callback which opens another dialog
                // or finishes the activity finds this dialog already closed.
                dialog.dismiss()
                listener.onConfirm()
            }
        }
        dialog.findViewById<Button?>(R.id.btn_no)?.apply {
            if (!negativeText.isNullOrEmpty()) text = negativeText
            onFocusChangeListener = ButtonFocusListener(this, context, false)
            setOnClickListener {
                dialog.dismiss()
                listener.onCancel()
            }
        }
        dialog.show()
        return dialog
    }

    /** [showConfirmDialog] with the default question when [message] is null. */
    fun showConfirm(activity: Activity, title: String?, message: String?, callback: ConfirmCallback): Dialog =
        showConfirmDialog(activity, title, message ?: activity.getString(R.string.are_you_sure), callback)

    /** Asks whether to leave the app and closes every screen of the task on yes. */
    fun showExit(activity: Activity) {
        // The empty title leaves the layout's own title text in place.
        showConfirmDialog(activity, "", activity.getString(R.string.exit_confirmation), object : ConfirmCallback {
            override fun onConfirm() {
                // Finishes this activity and every activity below it in the task that shares its
                // affinity.
                activity.finishAffinity()
            }

            override fun onCancel() {}
        })
    }

    /**
     * A single-choice list of sort orders for [sortKey]; the pick goes to [callback]. Index 0 is
     * the default order, 1 A–Z, 2 Z–A.
     */
    fun showSortDialog(activity: Activity, sortKey: String, callback: SortCallback) {
        // The order of this array sets the index passed to the callback: 0 for default, 1 for A–Z,
        // 2 for Z–A.
        val choices = arrayOf(
            activity.getString(R.string.sort_default),
            activity.getString(R.string.sort_a_z),
            activity.getString(R.string.sort_z_a)
        )
        AlertDialog.Builder(activity)
            .setTitle(R.string.sort_by)
            .setItems(choices) { dialog, which ->
                dialog.dismiss()
                // The dialog is closed before the callback runs.
                callback.onSortSelected(which)
            }
            .show()
    }

    /**
     * Asks for the parental PIN. The right PIN calls onConfirm; a wrong one shows an error and
     * keeps the dialog; cancelling calls onCancel.
     */
    fun showPinDialog(context: Context?, db: ParentalControlDataBase, savedPin: String, callback: ConfirmCallback): Dialog? {
        // A null context shows no dialog, and neither callback is ever called.
        val ctx = context ?: return null
        // The trimmed entry must equal savedPin exactly. For example, " 1234" matches "1234".
        return pinDialog(ctx, ctx.getString(R.string.enter_pin), callback) { pin ->
            pin == savedPin
        }
    }

    /**
     * The parental-control gate. With no PIN stored the entered PIN becomes the PIN; otherwise it
     * must match. Success calls onConfirm, cancelling calls onCancel.
     */
    fun showParentalDialog(activity: Activity, db: ParentalControlDataBase, isExist: String?, callback: ConfirmCallback): Dialog? {
        // Both null and "" mean that no PIN is stored yet.
        val stored = isExist.orEmpty()
        val title = activity.getString(if (stored.isEmpty()) R.string.create_pin else R.string.enter_pin)
        return pinDialog(activity, title, callback) { pin ->
            if (stored.isEmpty()) {
                // The first non-empty entry is saved and accepted at once, with no second entry to
                // confirm it. For example, typing " 42 " stores "42".
                db.setPassword(pin)
                true
            } else {
                pin == stored
            }
        }
    }

    private fun pinDialog(context: Context, title: String, callback: ConfirmCallback, accept: (String) -> Boolean): Dialog {
        val input = EditText(context).apply {
            // Shows a numeric keypad and masks the digits.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            hint = context.getString(R.string.pin)
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(input)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel) { d, _ ->
                d.dismiss()
                callback.onCancel()
            }
            .create()
        // getButton returns the button only once the dialog exists, so the listener is attached
        // when the dialog is shown.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val pin = input.text.toString().trim()
                // An empty entry counts as wrong without calling accept, so an empty PIN is never
                // saved.
                if (pin.isNotEmpty() && accept(pin)) {
                    dialog.dismiss()
                    callback.onConfirm()
                } else {
                    input.error = context.getString(R.string.wrong_pin)
                }
            }
        }
        dialog.show()
        return dialog
    }

    /** true when the device has a network that reaches the internet. */
    fun checkNetwork(): Boolean = DeviceUtils.isNetworkAvailable(true)

    /** Click debounce: false for a click within [CLICK_INTERVAL] ms of the last allowed one. */
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Example: the last allowed click was at 10,000 ms. A click at 10,500 is refused and does
        // not move the timestamp, so a click at 10,800 is allowed.
        if (now - lastClickTime < CLICK_INTERVAL) return false
        lastClickTime = now
        return true
    }
}
