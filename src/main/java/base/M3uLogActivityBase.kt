/*
 * Runs three hooks once after the content view is set, with observers attached last, and offers a
 * helper for immersive mode.
 */
package base

import android.view.LayoutInflater
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding

/**
 * The playlist-login screen's base. After the content is set it runs [initialize],
 * [initListeners] and [observeViewModel].
 */
abstract class M3uLogActivityBase<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BindingActivity<VB>(inflate) {

    val binding: VB
        get() = contentBinding

    override fun onContentCreated() {
        initialize()
        initListeners()
        observeViewModel()
    }

    open fun initialize() {}

    open fun initListeners() {}

    open fun observeViewModel() {}

    /** Immersive mode: hides the status and navigation bars until the user swipes them in. */
    fun hideSystemUi() {
        // The compat controller makes hiding behave the same on older API levels.
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // With this behaviour, a swipe shows the bars only for a while, and they hide again on
        // their own.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
