/*
 * Runs two hooks once after the content view is set. This class never calls observeViewModel, so a
 * screen that doesn't call it from initialize gets no observers.
 */
package base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * The EPG import screen's base. After the content is set it runs [initialize] and
 * [initListeners]; the screen attaches its observers ([observeViewModel]) from [initialize].
 */
abstract class ImportEpgActivityBase<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    fun getBinding(): VB = contentBinding

    override fun onContentCreated() {
        initialize()
        initListeners()
    }

    open fun observeViewModel() {}

    open fun initialize() {}

    open fun initListeners() {}
}
