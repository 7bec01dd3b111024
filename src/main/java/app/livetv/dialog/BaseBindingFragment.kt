/*
 * Gives the dialog fragments a view binding tied to the view's lifetime. onAttach fills unset
 * helper fields through FieldInjector, onCreateView inflates the binding, onViewCreated runs the
 * three hooks in order, and onDestroyView drops the binding.
 */
package app.livetv.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import base.FieldInjector

/**
 * A dialog fragment with a view binding: it creates the binding, then runs [observeData],
 * [bindClickListeners] and [refreshCategories] once the view exists. Its unset helper fields are
 * filled on attach.
 */
abstract class BaseBindingFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : DialogFragment() {

    private var _binding: VB? = null

    /** The binding; valid from onCreateView until onDestroyView. */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding used outside the view's lifetime")

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The walk stops at this base class, so only fields declared in subclasses are filled.
        // onAttach runs before onCreateView, so the helpers are ready when the hooks use them.
        FieldInjector.inject(this, context, BaseBindingFragment::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the framework adds the returned root itself.
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
        bindClickListeners()
        refreshCategories()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes the getter throw once the view is gone, instead of handing
        // out stale views.
        _binding = null
    }

    open fun observeData() {}

    open fun bindClickListeners() {}

    open fun refreshCategories() {}
}
