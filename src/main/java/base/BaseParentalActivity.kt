/*
 * Runs the parental-control screen's three set-up hooks once, right after BindingActivity sets the
 * content view. Each hook is empty unless overridden, and the binding getter throws if read before
 * onCreate.
 */
package base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The parental-control screen's base. After the content is set it runs [setupButtons],
 * [populateFields] and [onPostSetup].
 */
abstract class BaseParentalActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    val binding: VB
        get() = contentBinding

    override fun onContentCreated() {
        setupButtons()
        populateFields()
        onPostSetup()
    }

    open fun setupButtons() {}

    open fun populateFields() {}

    open fun onPostSetup() {}

    /** The app shows no ads: the banner containers are hidden. */
    fun showBannerAds(rlAds: View?, rlAds2: View?) = hideAdContainers(rlAds, rlAds2)
}
