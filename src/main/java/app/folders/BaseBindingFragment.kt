/*
 * Gives the folder fragments a view binding whose lifetime matches the fragment's view.
 * onCreateView inflates the binding, onViewCreated runs the three set-up hooks, and onDestroyView
 * drops it so the fragment holds no views of a destroyed layout. The context getter wraps the
 * attached context for Hilt once and reuses that wrapper while the base context stays the same.
 */
package app.folders

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * A fragment with a view binding: it creates the binding, then runs [setupViews],
 * [observeFolders] and [setupClickListeners] once the view exists. [getContext] gives Hilt's
 * fragment context wrapper, as for a Hilt fragment.
 */
abstract class BaseBindingFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    private var _binding: VB? = null
    private var contextWrapper: ContextWrapper? = null

    /** The binding; valid from onCreateView until onDestroyView. */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding used outside the view's lifetime")

    /** The attached context wrapped once in Hilt's FragmentContextWrapper; null when detached. */
    override fun getContext(): Context? {
        val base = super.getContext() ?: return null
        // The cached wrapper is reused only if it was built around this same base context. After
        // the fragment attaches to a new context, a fresh wrapper is made and cached.
        contextWrapper?.let { if (it.baseContext === base) return it }
        return FragmentComponentManager.createContextWrapper(base, this).also { contextWrapper = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hooks always run in this order, so a subclass's click listeners can rely on its
        // views being set up and its observers being attached.
        setupViews()
        observeFolders()
        setupClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared after super, so a later read of binding throws instead of
        // returning views of the old layout.
        _binding = null
    }

    open fun setupViews() {}

    open fun observeFolders() {}

    open fun setupClickListeners() {}
}
