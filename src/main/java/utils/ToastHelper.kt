/*
 * Builds the app's toast by hand. A white 14sp TextView with density-scaled padding sits on a
 * rounded GradientDrawable whose colour backgroundFor picks from the type. That view becomes the
 * toast's custom view, placed near the bottom of the screen. create only builds the toast, so
 * callers decide when to show it, while show builds it on AppActivity.appContext() and shows it at
 * once.
 */
package utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.velbevel.devplayer.activities.AppActivity

/**
 * The app's styled toast. Type 1 is the success/info style, 3 the error style, anything else
 * neutral. Durations up to 2000 ms give a short toast, longer ones a long toast.
 */
object ToastHelper {

    const val TYPE_SUCCESS = 1
    const val TYPE_ERROR = 3

    fun create(durationMs: Int, type: Int, context: Context, message: String?): Toast {
        val text = TextView(context).apply {
            this.text = message.orEmpty()
            setTextColor(Color.WHITE)
            textSize = 14f
            // One padding unit is 12 dp in pixels. At density 2 that is 24 px, giving 48 px left
            // and right, 24 px top and bottom, and the same 24 px as the corner radius below.
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad * 2, pad, pad * 2, pad)
            background = GradientDrawable().apply {
                cornerRadius = pad.toFloat()
                setColor(backgroundFor(type))
            }
        }
        // Setting a custom view on a Toast is deprecated by the platform; the suppression covers
        // the view assignment in this block.
        @Suppress("DEPRECATION")
        return Toast(context.applicationContext ?: context).apply {
            // The threshold is exclusive: exactly 2000 ms still gives LENGTH_SHORT, and 2001 gives
            // LENGTH_LONG.
            duration = if (durationMs > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            view = text
            // The vertical offset is 64 dp up from the bottom edge, for example 128 px at density
            // 2.
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, (64 * context.resources.displayMetrics.density).toInt())
        }
    }

    /** Shows the toast on the application context, for callers that hold no context of their own. */
    fun show(durationMs: Int, type: Int, message: String?) {
        create(durationMs, type, AppActivity.appContext(), message).show()
    }

    private fun backgroundFor(type: Int): Int = when (type) {
        TYPE_SUCCESS -> Color.rgb(46, 125, 50)
        TYPE_ERROR -> Color.rgb(198, 40, 40)
        else -> Color.rgb(66, 66, 66)
    }
}
