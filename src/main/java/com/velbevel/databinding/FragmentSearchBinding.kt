/*
 * Binds the search screen: back icon, title, an included search bar wrapped in
 * IncludeSearchBinding, and a result list with empty text and progress bar. Both inflate and bind
 * resolve every view through ScreensViews.required.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of fragment_search: title, search bar and the stream grid of SearchFragment.
 */
class FragmentSearchBinding(
    private val rootView: LinearLayout,
    val ivBack: ImageView,
    val tvTitle: TextView,
    val includeSearch: IncludeSearchBinding,
    val recyclerView: RecyclerView,
    val tvNoData: TextView,
    val progressBar: ProgressBar,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSearchBinding {
            // attachToRoot is false so bind receives the layout's own root, which it casts to
            // LinearLayout.
            val root = inflater.inflate(R.layout.fragment_search, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentSearchBinding = FragmentSearchBinding(
            root as LinearLayout,
            ScreensViews.required(root, R.id.ivBack),
            ScreensViews.required(root, R.id.tvTitle),
            IncludeSearchBinding.bind(ScreensViews.required(root, R.id.includeSearch)),
            ScreensViews.required(root, R.id.recyclerView),
            ScreensViews.required(root, R.id.tvNoData),
            ScreensViews.required(root, R.id.progressBar),
        )
    }
}
