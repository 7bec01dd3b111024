/*
 * Wraps the shared app bar include so every screen binds it the same way. bind takes the include's
 * root, casts it to LinearLayout and requires all twelve children, so a layout that drops any of
 * them fails with NullPointerException.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of the shared app bar (layouts app_bar and app_bar_add). Screens name the same views
 * differently, so the back button and the title are also reachable under those names.
 */
class AppBarBinding(
    private val rootView: LinearLayout,
    val ivBack: ImageView,
    val tvBack: TextView,
    val tvTitle: TextView,
    val tvAppName: TextView,
    val tvInfo: TextView,
    val tvTime: TextView,
    val tvDate: TextView,
    val ivRotateScreen: ImageView,
    val btnUpdate: ImageView,
    val ivAdd: ImageView,
    val actionButton: LinearLayout,
    val tvAction: TextView,
) : ViewBinding {

    /**
     * These getters return the same view on every read and hold no state. backButton, imgBack,
     * btnNavBack and buttonBack all reach ivBack, typed only as View, so callers can set listeners
     * or visibility through them but not an image.
     */
    val backButton: View get() = ivBack
    val imgBack: View get() = ivBack
    val btnNavBack: View get() = ivBack
    /**
     * titleText, title, txtTitle and textTitle all return tvTitle, so text set through one name
     * shows through the others.
     */
    val titleText: TextView get() = tvTitle
    val title: TextView get() = tvTitle
    val txtTitle: TextView get() = tvTitle
    val textTitle: TextView get() = tvTitle
    val buttonBack: View get() = ivBack

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): AppBarBinding = AppBarBinding(
            view as LinearLayout,
            view.requireChild(R.id.ivBack),
            view.requireChild(R.id.tvBack),
            view.requireChild(R.id.tvTitle),
            view.requireChild(R.id.tvAppName),
            view.requireChild(R.id.tvInfo),
            view.requireChild(R.id.tvTime),
            view.requireChild(R.id.tvDate),
            view.requireChild(R.id.ivRotateScreen),
            view.requireChild(R.id.btnUpdate),
            view.requireChild(R.id.ivAdd),
            view.requireChild(R.id.actionButton),
            view.requireChild(R.id.tvAction),
        )
    }
}
