/*
 * Runs two hooks once after the content view is set and leaves observeViewModel to the screen's
 * initialize. setupHeader only makes the given view visible and skips a null view.
 */
package base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The M3U import screen's base. After the content is set it runs [initialize] and
 * [initListeners]; the screen attaches its observers ([observeViewModel]) from [initialize].
 */
abstract class ImportM3uActivityBase<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    /**
     * Throws if called before onCreate has inflated the binding.
     */
    fun getBinding(): VB = contentBinding

    override fun onContentCreated() {
        initialize()
        initListeners()
    }

    open fun observeViewModel() {}

    open fun initialize() {}

    open fun initListeners() {}

    /** Shows the download header [view]; the second argument is unused. */
    fun setupHeader(view: View?, extra: Any?) {
        view?.visibility = View.VISIBLE
    }
}
