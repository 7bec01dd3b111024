/*
 * Inflates a generic list layout and binds its RecyclerView, empty text and progress bar. bind
 * also works on a root inflated elsewhere.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of fragment_list: a list with its empty text and progress.
 */
class FragmentListBinding(
    private val rootView: FrameLayout,
    val recyclerView: RecyclerView,
    val tvNoData: TextView,
    val progressBar: ProgressBar,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentListBinding {
            // attachToRoot is false so bind receives the FrameLayout root and not the parent. The
            // parent still supplies layout params.
            val root = inflater.inflate(R.layout.fragment_list, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentListBinding = FragmentListBinding(
            root as FrameLayout,
            ScreensViews.required(root, R.id.recyclerView),
            ScreensViews.required(root, R.id.tvNoData),
            ScreensViews.required(root, R.id.progressBar),
        )
    }
}
