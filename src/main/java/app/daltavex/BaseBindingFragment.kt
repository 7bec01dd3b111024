/*
 * Holds the binding only between onCreateView and onDestroyView. binding throws outside that
 * window, so the hooks run from onViewCreated, where the binding is already set.
 */
package app.daltavex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment with a view binding: it creates the binding, then runs [setupViews], [observeState]
 * and [initData] once the view exists.
 */
abstract class BaseBindingFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    private var _binding: VB? = null

    /** The binding; valid from onCreateView until onDestroyView. */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding used outside the view's lifetime")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The last argument is false: the container only supplies layout params, and the fragment
        // manager adds the root itself.
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order is fixed: views are set up before observers attach, and data loads last, so
        // observers find their views ready when the first data arrives.
        setupViews()
        observeState()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view hierarchy be freed while the fragment itself
        // stays alive, for example on the back stack.
        _binding = null
    }

    open fun setupViews() {}

    open fun observeState() {}

    open fun initData() {}
}
