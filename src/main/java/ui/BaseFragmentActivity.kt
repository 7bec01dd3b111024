/*
 * Base for screens that host a fragment. binding returns BindingActivity's contentBinding, and the
 * three open hooks do nothing unless a subclass overrides them.
 */
package ui

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import base.BindingActivity

/**
 * A screen that hosts a fragment. After the content is set it runs [setupFragment],
 * [setupListeners] and [observeViewModel].
 */
abstract class BaseFragmentActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    val binding: VB
        get() = contentBinding

    override fun onContentCreated() {
        setupFragment()
        setupListeners()
        observeViewModel()
    }

    open fun setupFragment() {}

    open fun setupListeners() {}

    open fun observeViewModel() {}
}
