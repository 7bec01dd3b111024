/*
 * Base for list screens built on a view binding. BindingActivity receives the inflate function,
 * and binding returns its contentBinding. onContentCreated calls three hooks that do nothing
 * unless overridden.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import base.BindingActivity

/**
 * A list screen with a view binding. After the content is set it runs [initViews],
 * [setupListeners] and [loadData].
 */
abstract class BaseContentActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    val binding: VB
        get() = contentBinding

    override fun onContentCreated() {
        initViews()
        setupListeners()
        // loadData comes after setupListeners, so listeners are already attached when loading
        // starts.
        loadData()
    }

    open fun initViews() {}

    open fun setupListeners() {}

    open fun loadData() {}

    /** The app shows no ads: the banner containers are hidden. */
    fun loadAds(rlAds: View?, rlAds2: View?) = hideAdContainers(rlAds, rlAds2)
}
