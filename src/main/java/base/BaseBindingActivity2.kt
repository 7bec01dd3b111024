/*
 * Runs a screen's six set-up hooks once, always in this order, from BindingActivity's onCreate;
 * hooks that are not overridden do nothing. showBannerAds only hides the two containers it is
 * given and skips a null one.
 */
package base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A screen with a view binding. After the content is set it runs, in this order: [onInit],
 * [setupListeners], [setupButtons], [populateFields], [showVersion] and [onPostSetup].
 */
abstract class BaseBindingActivity2<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    /**
     * Throws if read before onCreate has inflated the binding.
     */
    val binding: VB
        get() = contentBinding

    override fun onContentCreated() {
        onInit()
        setupListeners()
        setupButtons()
        populateFields()
        showVersion()
        onPostSetup()
    }

    open fun onInit() {}

    open fun setupListeners() {}

    open fun setupButtons() {}

    open fun populateFields() {}

    open fun showVersion() {}

    open fun onPostSetup() {}

    /** The app shows no ads: the banner containers are hidden. */
    fun showBannerAds(rlAds: View?, rlAds2: View?) = hideAdContainers(rlAds, rlAds2)
}
