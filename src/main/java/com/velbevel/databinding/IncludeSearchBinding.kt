/*
 * Wraps an inflated include_search view and exposes its container, icon and text field as typed
 * fields fetched through ScreensViews.required.
 */
package com.velbevel.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of include_search: the search icon and the search field it opens.
 */
class IncludeSearchBinding(
    private val rootView: View,
    val searchLayout: LinearLayout,
    val ivSearch: ImageView,
    val etSearchText: EditText,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * All three views are required, so the first missing id throws NullPointerException naming
         * that resource, and no binding is returned.
         */
        @JvmStatic
        fun bind(root: View): IncludeSearchBinding = IncludeSearchBinding(
            root,
            ScreensViews.required(root, R.id.searchLayout),
            ScreensViews.required(root, R.id.ivSearch),
            ScreensViews.required(root, R.id.etSearchText),
        )
    }
}
