/*
 * Runs a screen's six set-up hooks once, always in this order, from BindingActivity's onCreate;
 * each hook is empty unless the screen overrides it. Observers are attached before loadData, so
 * they are in place when the screen starts loading.
 */
package base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A screen with a view binding. After the content is set it runs, in this order:
 * [setupListeners], [setupButtons], [observeViewModel], [onPostSetup], [loadData] and
 * [populateFields].
 */
abstract class BaseBindingActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    /**
     * Exposes the content binding to subclasses and throws before onCreate has set it.
     */
    val binding: VB
        get() = contentBinding

    override fun onContentCreated() {
        setupListeners()
        setupButtons()
        observeViewModel()
        onPostSetup()
        loadData()
        populateFields()
    }

    open fun setupListeners() {}

    open fun setupButtons() {}

    open fun observeViewModel() {}

    open fun onPostSetup() {}

    open fun loadData() {}

    open fun populateFields() {}

    /** The app shows no ads: the banner containers are hidden. */
    fun loadAds(rlAds: View?, rlAds2: View?) = hideAdContainers(rlAds, rlAds2)
}
