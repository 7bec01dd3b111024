/*
 * Builds and shows the app's popup dialogs: a yes/no confirmation, a time-jump entry, a
 * whole-minute speed picker and a decimal speed picker with an auto-run checkbox. All but the
 * confirmation dialog go through createDialog for an untitled, transparent, animated window. Each
 * then looks up its buttons by id, labels them, and hands the dialog plus any state to separate
 * listener objects. The two speed dialogs keep their value in a Ref holder that the minus, plus
 * and OK listeners all share, so a change made by one click is seen by the next click and by the
 * final callback.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.hardy.stream.R
import kotlin.jvm.internal.Ref
import java.text.DecimalFormat
import utils.ButtonFocusListener
import actions.ActivityFocusClickListener
import actions.DismissListener
import actions.FloatMinusListener
import actions.FloatPlusListener
import actions.SpeedPlusListener
import handlers.JumpOkListener
import handlers.SpeedMinusListener
import handlers.SpeedOkListener
import extensions.ViewUtils
import interfaces.ConfirmCallback
import callbacks.FloatSpeedCallback
import callbacks.JumpTimeCallback
import callbacks.SpeedCallback

object DialogHelper {

    /**
     * Returns a configured but unshown dialog; callers look up views, attach listeners and call
     * show. The no-title feature is requested before setContentView because Android rejects window
     * features requested after content is added. The transparent background lets the layout's own
     * shape show instead of the default dialog frame.
     */
    fun createDialog(context: Context, layoutRes: Int): Dialog {
        return Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layoutRes)
            window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    /**
     * A null button is skipped, so callers can pass optional views straight from findViewById.
     */
    fun attachFocusListener(button: Button?, context: Context) {
        button?.onFocusChangeListener = ButtonFocusListener(button, context, false)
    }

    /**
     * Builds its dialog directly rather than through createDialog. Tapping outside cannot dismiss
     * it, so it only closes through the yes or no listener. Any exception while building is
     * printed and swallowed; in that case no dialog appears and the callback is never reached.
     */
    fun showConfirmationDialog(context: Context, description: String?, listener: ConfirmCallback) {
        try {
            val dialog = Dialog(context)
            dialog.window?.attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.confirmation_dialog)
            val window = dialog.window
            dialog.setCanceledOnTouchOutside(false)
            if (window != null) {
                val tvDescription = dialog.findViewById<TextView>(R.id.tvDescription)
                val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)

                val title = ""
                if (title.isNotEmpty() && tvTitle != null) {
                    tvTitle.text = title
                }

                // A null or empty description leaves whatever text the layout already defines.
                if (description != null && description.isNotEmpty() && tvDescription != null) {
                    tvDescription.text = description
                }

                // Both listeners get the callback and the dialog, so each can report the choice
                // and close the window.
                val btnYes = dialog.findViewById<Button>(R.id.btn_yes)
                btnYes.setOnClickListener(YesClickListener(listener, dialog, 0))
                val btnNo = dialog.findViewById<Button>(R.id.btn_no)
                btnNo.setOnClickListener(NoClickListener(listener, dialog))

                btnYes.onFocusChangeListener = ButtonFocusListener(btnYes, context, false)
                btnNo.onFocusChangeListener = ButtonFocusListener(btnNo, context, false)

                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The declared non-null type makes Kotlin throw a NullPointerException at the next line if the
     * layout lacks jumpEditText. The EditText is passed to the OK listener, not read here, so its
     * content is taken from the field when the button is pressed.
     */
    fun showJumpTimeDialog(context: Context, listener: JumpTimeCallback) {
        val dialog = createDialog(context, R.layout.jump_time_dialog)

        val etJumpTime: EditText = dialog.findViewById(R.id.jumpEditText)
        val btnPositive = dialog.findViewById<Button>(R.id.buttonPositive)
        val btnNegative = dialog.findViewById<Button>(R.id.buttonNegative)

        btnPositive?.text = context.getString(R.string.ok)
        btnNegative?.text = context.getString(R.string.cancel)
        btnNegative?.setOnClickListener(DismissClickListener(dialog, 1))
        btnPositive?.setOnClickListener(JumpOkListener(etJumpTime, listener, dialog, 1))

        attachFocusListener(btnPositive, context)
        attachFocusListener(btnNegative, context)

        // setLayout runs after setContentView and before show, so the window fills the screen and
        // the layout positions its own content.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * Always opens at 15 and shows it as "15 Min". The minus and plus listeners change the same
     * IntRef and rewrite tvSpeed, and the OK listener reads the ref when pressed. As a result, the
     * callback gets the value the user ended on, not the starting value.
     */
    fun showSpeedDialog(context: Context, listener: SpeedCallback) {
        // Shared with the click listeners, which change it in place
        val speed = Ref.IntRef()
        speed.element = 15

        val dialog = createDialog(context, R.layout.speed_dialog)
        val btnMinus = dialog.findViewById<AppCompatImageButton>(R.id.minusBtn)
        val btnPlus = dialog.findViewById<AppCompatImageButton>(R.id.plusBtn)
        val tvSpeed = dialog.findViewById<TextView>(R.id.speedText)
        // The shared speed_dialog layout includes the auto-run checkbox, which only the decimal
        // speed dialog uses, so it is hidden here.
        ViewUtils.hide(dialog.findViewById<CheckBox>(R.id.speedCheckBox), true)

        val btnPositive = dialog.findViewById<Button>(R.id.buttonPositive)
        val btnNegative = dialog.findViewById<Button>(R.id.buttonNegative)

        btnPositive?.text = context.getString(R.string.ok)
        btnNegative?.text = context.getString(R.string.cancel)
        btnNegative?.setOnClickListener(DismissListener(dialog, 1))

        val speedV = "${speed.element} Min"
        tvSpeed?.text = speedV

        btnPositive?.setOnClickListener(SpeedOkListener(listener, speed, dialog, 2))

        attachFocusListener(btnPositive, context)
        attachFocusListener(btnNegative, context)

        btnMinus?.setOnClickListener(SpeedMinusListener(6, speed, tvSpeed))

        btnPlus?.setOnClickListener(SpeedPlusListener(6, speed, tvSpeed))

        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * The starting speed and checkbox state come from the caller. Both are copied into Ref holders
     * that the OK listener reads on click, so the callback sees every change made while the dialog
     * was open. Cancel receives only the dialog, not the refs or the callback.
     */
    fun showFloatSpeedDialog(context: Context, autoBul: Boolean, speedT: Float, listener: FloatSpeedCallback) {
        // Shared with the click listeners, which change them in place
        val speed = Ref.FloatRef()
        speed.element = speedT
        val autoRun = Ref.BooleanRef()
        autoRun.element = autoBul

        val dialog = createDialog(context, R.layout.speed_dialog)
        val btnMinus = dialog.findViewById<AppCompatImageButton>(R.id.minusBtn)
        val btnPlus = dialog.findViewById<AppCompatImageButton>(R.id.plusBtn)
        val tvSpeed = dialog.findViewById<TextView>(R.id.speedText)
        val autoRunCheckBox = dialog.findViewById<CheckBox>(R.id.speedCheckBox)

        val btnPositive = dialog.findViewById<Button>(R.id.buttonPositive)
        val btnNegative = dialog.findViewById<Button>(R.id.buttonNegative)

        btnPositive?.text = context.getString(R.string.ok)
        btnNegative?.text = context.getString(R.string.cancel)
        btnNegative?.setOnClickListener(DismissClickListener(dialog, 0))

        btnPositive?.setOnClickListener(FloatSpeedOkListener(listener, autoRun, speed, dialog))

        attachFocusListener(btnPositive, context)
        attachFocusListener(btnNegative, context)

        // The "#.##" pattern drops trailing zeros and keeps at most two decimals, so 1.5 shows as
        // "1.5 X" and 2.0 shows as "2 X".
        val speedV = "${DecimalFormat("#.##").format(speed.element)} X"
        tvSpeed?.text = speedV

        btnMinus?.setOnClickListener(FloatMinusListener(5, speed, tvSpeed))

        btnPlus?.setOnClickListener(FloatPlusListener(4, speed, tvSpeed))

        // The box starts in the passed-in state, and its click listener gets the same BooleanRef
        // that the OK listener later reads.
        autoRunCheckBox?.isChecked = autoRun.element
        autoRunCheckBox?.setOnClickListener(ActivityFocusClickListener(16, autoRun))

        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
}
