/*
 * Extends BaseFragment with a binding held from onCreateView to onDestroyView. FieldInjector fills
 * fields on attach, and Hilt's FragmentComponentManager wraps the context. getContext caches the
 * wrapper and makes a new one only when the underlying context changes. There is no initData hook
 * here.
 */
package app.daltavex

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import base.FieldInjector
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * A dashboard tab with a view binding. It creates the binding, runs [setupViews] and
 * [observeViewModel] once the view exists. Its unset helper fields are filled on attach, and
 * [getContext] gives Hilt's fragment context wrapper, as for a Hilt fragment.
 */
abstract class BaseBindingTabFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseFragment() {

    private var _binding: VB? = null
    /**
     * The cached wrapper. It is kept across detach and reused only while it still wraps the
     * current base context.
     */
    private var contextWrapper: ContextWrapper? = null

    /** The binding; valid from onCreateView until onDestroyView. */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding used outside the view's lifetime")

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs after super.onAttach, so the fragment is attached to its context before the fields
        // are filled.
        FieldInjector.inject(this, context, BaseBindingTabFragment::class.java)
    }

    /** The attached context wrapped once in Hilt's FragmentContextWrapper; null when detached. */
    override fun getContext(): Context? {
        val base = super.getContext() ?: return null
        // An identity check: after a reattach to a different context, a fresh wrapper replaces the
        // cached one.
        contextWrapper?.let { if (it.baseContext === base) return it }
        return FragmentComponentManager.createContextWrapper(base, this).also { contextWrapper = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Observers attach after the views are set up, so they find the views ready.
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes any later use throw instead of touching a destroyed view.
        _binding = null
    }

    /** Sets up the views; runs once per view. */
    open fun setupViews() {}

    /** Attaches the view model observers; runs once per view, after [setupViews]. */
    open fun observeViewModel() {}

    /** Reloads the tab's content; the tab calls it. */
    open fun reloadContent() {}
}
