/*
 * Wraps a row of two buttons and exposes the same positive and negative buttons under several
 * aliases. bind casts the root to LinearLayout and looks both buttons up by id, so it works only
 * on views from that layout.
 */
package s3

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R
import databinding.requireChild

/**
 * Binding of the shared pair of buttons (layout button). Screens name the two buttons after
 * their job; those names lead to the same two buttons.
 */
class ButtonBinding(
    private val rootView: LinearLayout,
    val buttonPositive: Button,
    val buttonNegative: Button,
) : ViewBinding {

    /**
     * Each alias is a getter over the constructor fields. Positive-side names such as btnStart and
     * refresh, and negative-side names such as btnBack and back, therefore always point at the
     * same two buttons.
     */
    val btnPositive: Button get() = buttonPositive
    val btnNegative: Button get() = buttonNegative
    val btnStart: Button get() = buttonPositive
    val btnBack: Button get() = buttonNegative
    val refresh: Button get() = buttonPositive
    val back: Button get() = buttonNegative

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ButtonBinding = ButtonBinding(
            view as LinearLayout,
            view.requireChild(R.id.buttonPositive),
            view.requireChild(R.id.buttonNegative),
        )
    }
}
