/*
 * Binds the More tab's ScrollView root and the LinearLayout inside it that holds the menu entries.
 * The binding does not add any entries itself.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of fragment_more: the scrolling menu of the More tab.
 */
class FragmentMoreBinding(
    private val rootView: ScrollView,
    val menuContainer: LinearLayout,
) : ViewBinding {

    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMoreBinding {
            val root = inflater.inflate(R.layout.fragment_more, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentMoreBinding =
            FragmentMoreBinding(root as ScrollView, ScreensViews.required(root, R.id.menuContainer))
    }
}
