/*
 * Base for binding screens with a longer setup. The inflate function goes to BindingActivity, and
 * binding and requireBinding both return its contentBinding. onContentCreated calls nine open
 * hooks that do nothing by default, so a subclass overrides only the ones it needs.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import base.BindingActivity

/**
 * A screen with a view binding. After the content is set it runs, in this order:
 * [setupToolbar], [setupSettings], [setupObservers], [initData], [initViews], [initObservers],
 * [setupViews], [setupListeners] and [observeViewModel].
 */
abstract class BaseBindingActivity2<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    val binding: VB
        get() = contentBinding

    /**
     * Same value as binding, as a function.
     */
    fun requireBinding(): VB = contentBinding

    /**
     * Each hook runs once, synchronously, and only after the previous one returned.
     */
    override fun onContentCreated() {
        setupToolbar()
        setupSettings()
        setupObservers()
        initData()
        initViews()
        initObservers()
        setupViews()
        setupListeners()
        observeViewModel()
    }

    open fun setupToolbar() {}

    open fun setupSettings() {}

    open fun setupObservers() {}

    open fun initData() {}

    open fun initViews() {}

    open fun initObservers() {}

    open fun setupViews() {}

    open fun setupListeners() {}

    open fun observeViewModel() {}

    /** The app shows no ads: the banner containers are hidden. */
    fun showAds(rlAds: View?, rlAds2: View?) = hideAdContainers(rlAds, rlAds2)

    fun loadAds(rlAds: View?, rlAds2: View?) = hideAdContainers(rlAds, rlAds2)

    /**
     * All three ad methods do the same thing.
     */
    fun setupAdLayout(rlAds: View?, rlAds2: View?) = hideAdContainers(rlAds, rlAds2)
}
