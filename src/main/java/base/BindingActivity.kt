/*
 * Holds the one binding a screen uses: subclasses read it through contentBinding and never create
 * their own. The hide-ads helper sets each given container to GONE and skips nulls.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Root of the app's binding activities. In onCreate it fills the screen's unset helper fields (as
 * Hilt would), applies the chosen theme, inflates the binding, sets it as content, and hands over to
 * [onContentCreated], where each base class runs its screen's hooks.
 */
abstract class BindingActivity<VB : ViewBinding>(
    private val inflate: (LayoutInflater) -> VB
) : AppCompatActivity() {

    private var _binding: VB? = null

    /** The binding; set in onCreate before any hook runs. */
    protected val contentBinding: VB
        get() = _binding ?: throw IllegalStateException("binding used before onCreate")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and the theme come before super.onCreate, because a theme must be set before
        // the window is built. The walk stops at this class, so only the screen's own fields are
        // touched.
        FieldInjector.inject(this, this, BindingActivity::class.java)
        utils.ThemeHelper.applyTheme(this)
        super.onCreate(savedInstanceState)
        // Inflating after super.onCreate uses the themed layout inflater.
        _binding = inflate(layoutInflater)
        setContentView(contentBinding.root)
        // The hooks run only after setContentView, so both findViewById and the binding work
        // inside them.
        onContentCreated()
    }

    /** Runs the screen's set-up hooks, right after the content view is set. */
    protected abstract fun onContentCreated()

    /** The app shows no ads: the ad containers are hidden. */
    protected fun hideAdContainers(vararg containers: View?) {
        containers.forEach { it?.visibility = View.GONE }
    }
}
