/*
 * Drives a screen's set-up through six overridable hooks, each run once from onContentCreated,
 * with binding exposing the content binding to them. By default initViews only observes the view
 * model, so observers are attached before the intent is read.
 */
package base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A screen with a view binding. After the content is set it runs, in this order: [initViews],
 * [configureFromIntent], [setupListeners], [setupClickListeners], [initListeners],
 * [initObservers]. The default [initViews] runs [observeViewModel]; a screen that overrides
 * [initViews] attaches its observers from there.
 */
abstract class BaseActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    /**
     * Reads the parent's binding, which throws if it is used before onCreate has set it.
     */
    val binding: VB
        get() = contentBinding

    override fun onContentCreated() {
        initViews()
        configureFromIntent()
        setupListeners()
        setupClickListeners()
        initListeners()
        initObservers()
    }

    open fun initViews() = observeViewModel()

    open fun configureFromIntent() {}

    open fun setupListeners() {}

    open fun setupClickListeners() {}

    open fun initListeners() {}

    open fun observeViewModel() {}

    open fun initObservers() {}

    /** The app shows no ads: the banner containers are hidden. */
    fun loadAds(rlAds: View?, rlAds2: View?) = hideAdContainers(rlAds, rlAds2)
}
