/*
 * Wraps a loading indicator include: a LinearLayout root around one ProgressBar. bind casts the
 * given view to that root and finds the bar by id, so it must be given the include's root rather
 * than its parent.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/** Binding of a loading indicator include (layout include_progress_bar) bound from its root. */
class ProgressBarBinding(
    private val rootView: LinearLayout,
    val progressBar: ProgressBar,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ProgressBarBinding =
            ProgressBarBinding(view as LinearLayout, view.requireChild(R.id.progressBar))
    }
}
