/*
 * Gives the loading include's views to screens that name them differently; llProgress and
 * llProgressBar both return progressLayout.
 */
package databinding

import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of the shared loading indicator (layout include_progress_bar). Callers pass the
 * include's root twice: it is both the root and the layout they show and hide.
 */
class IncludeProgressBarBinding(
    private val rootView: LinearLayout,
    val progressLayout: LinearLayout,
) : ViewBinding {

    val llProgress: LinearLayout get() = progressLayout
    val llProgressBar: LinearLayout get() = progressLayout
    /**
     * This lookup runs once at construction, so building the binding over a view without a
     * progressBar child throws NullPointerException.
     */
    val progressBar: ProgressBar = rootView.requireChild(R.id.progressBar)

    override fun getRoot(): LinearLayout = rootView
}
