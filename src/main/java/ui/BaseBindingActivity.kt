/*
 * Base for screens built on a view binding. The inflate function is handed to BindingActivity, and
 * binding returns its contentBinding. onContentCreated calls five open hooks that do nothing by
 * default, so a subclass overrides only those it needs.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import base.BindingActivity

/**
 * A screen with a view binding. After the content is set it runs, in this order: [initViews],
 * [setupViews], [setupListeners], [observeViewModel] and [loadData].
 */
abstract class BaseBindingActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    val binding: VB
        get() = contentBinding

    override fun onContentCreated() {
        initViews()
        setupViews()
        setupListeners()
        observeViewModel()
        loadData()
    }

    open fun initViews() {}

    open fun setupViews() {}

    open fun setupListeners() {}

    open fun observeViewModel() {}

    open fun loadData() {}

    /** The app shows no ads: the banner containers are hidden. */
    fun loadAds(rlAds: View?, rlAds2: View?) = hideAdContainers(rlAds, rlAds2)

    /**
     * Same as loadAds, so either name may be called.
     */
    fun showAds(rlAds: View?, rlAds2: View?) = hideAdContainers(rlAds, rlAds2)
}
