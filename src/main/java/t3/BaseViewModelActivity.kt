/*
 * Base for screens backed by a binding, with the same three-step setup as the profile base and a
 * helper that hides the ad containers.
 */
package t3

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import base.BindingActivity

/**
 * A screen with a view binding. After the content is set it runs [setupViews], [setupUi] and
 * [onPostSetup].
 */
abstract class BaseViewModelActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    val binding: VB
        get() = contentBinding

    /**
     * All three hooks are empty by default, so a subclass overrides only the steps it needs.
     */
    override fun onContentCreated() {
        setupViews()
        setupUi()
        onPostSetup()
    }

    open fun setupViews() {}

    open fun setupUi() {}

    open fun onPostSetup() {}

    /** The app shows no ads: the banner containers are hidden. */
    fun setupAds(rlAds: View?, rlAds2: View?) = hideAdContainers(rlAds, rlAds2)
}
