/*
 * Inflates the live category dialog layout and gathers its two lists, paging arrows, back button,
 * end area and progress include into one binding. Unlike the bind-style classes, it owns inflation
 * and optional attaching as well.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R
import databinding.IncludeProgressBarBinding
import databinding.requireChild

/**
 * Binding of live_cat_dialoge_fragment (LiveCategoryDialog): categories beside the channels of the
 * selected one, with paging arrows and a back button.
 */
class LiveCatDialogeFragmentBinding(
    private val rootView: View,
    val ivBack: ImageView,
    val recyclerViewCat: RecyclerView,
    val recyclerView: RecyclerView,
    val ivPrev: ImageView,
    val ivNext: ImageView,
    val endLayout: View,
    val includeProgressBar: IncludeProgressBarBinding
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LiveCatDialogeFragmentBinding {
            // Passing parent with attachToParent false lets the inflater build the root's layout
            // params from the parent without adding it. Attaching is then done by hand on the next
            // line.
            val view = inflater.inflate(R.layout.live_cat_dialoge_fragment, parent, false)
            // With a null parent nothing is attached, even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            // The progress include is found by its include id, and its root LinearLayout is passed
            // as both constructor arguments of IncludeProgressBarBinding.
            val progress = view.requireChild<LinearLayout>(R.id.includeProgressBar)
            return LiveCatDialogeFragmentBinding(
                view,
                view.requireChild(R.id.ivBack),
                view.requireChild(R.id.recyclerViewCat),
                view.requireChild(R.id.recyclerView),
                view.requireChild(R.id.ivPrev),
                view.requireChild(R.id.ivNext),
                view.requireChild(R.id.endLayout),
                IncludeProgressBarBinding(progress, progress)
            )
        }
    }
}
