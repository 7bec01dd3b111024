/*
 * Runs the dashboard's three set-up hooks once after the content view is set; they are empty
 * unless overridden. Nothing in this class calls onViewsReady. A findViewById miss returns null,
 * which the hiding step skips.
 */
package base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The dashboard's base. After the content is set it runs [setupContent], [setupListeners] and
 * [observeViewModel].
 */
abstract class DashboardActivityBase<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    val binding: VB
        get() = contentBinding

    override fun onContentCreated() {
        setupContent()
        setupListeners()
        observeViewModel()
    }

    open fun setupContent() {}

    open fun setupListeners() {}

    open fun observeViewModel() {}

    /** Called by the screen once its window is set up; hides the ad containers of the layout. */
    open fun onViewsReady() {
        hideAdContainers(findViewById<View?>(com.hardy.stream.R.id.rlAds), findViewById<View?>(com.hardy.stream.R.id.rlAds2))
    }
}
