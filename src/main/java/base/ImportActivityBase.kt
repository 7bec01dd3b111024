/*
 * Runs the import screen's three hooks once after the content view is set, so observers are
 * attached before initialize runs. Hooks that are not overridden do nothing.
 */
package base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * The panel import screen's base. After the content is set it runs [observeViewModel],
 * [initialize] and [initListeners].
 */
abstract class ImportActivityBase<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    fun getBinding(): VB = contentBinding

    override fun onContentCreated() {
        observeViewModel()
        initialize()
        initListeners()
    }

    open fun observeViewModel() {}

    open fun initialize() {}

    open fun initListeners() {}
}
