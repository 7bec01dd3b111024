/*
 * Base for the profile form screens. It exposes the inflated binding and splits setup into three
 * overridable steps that run in a fixed order once the content exists.
 */
package t3

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import base.BindingActivity
import utils.DeviceUtils

/**
 * The profile form's base. After the content is set it runs [setupViews], [setupUi] and
 * [onPostSetup].
 */
abstract class BaseProfileActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    val binding: VB
        get() = contentBinding

    override fun onContentCreated() {
        // Order matters to subclasses: views are set up before the UI state, and post-setup always
        // runs last.
        setupViews()
        setupUi()
        onPostSetup()
    }

    open fun setupViews() {}

    open fun setupUi() {}

    open fun onPostSetup() {}

    /** Colours the system bars with the theme colour, except on a TV (the form has no toolbar of its own). */
    fun setupToolbar() {
        if (DeviceUtils.isTv(this)) return
        val color = DeviceUtils.themeColor(this)
        window.statusBarColor = color
        window.navigationBarColor = color
    }
}
