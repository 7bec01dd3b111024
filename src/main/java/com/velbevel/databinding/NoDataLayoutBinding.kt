package com.velbevel.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Binding of the shared empty-list message (layout no_data_found) under the name the external
 * player list uses: layoutNoData is the whole message block.
 */
class NoDataLayoutBinding(private val rootView: View) : ViewBinding {

    val layoutNoData: View get() = rootView

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): NoDataLayoutBinding = NoDataLayoutBinding(view)
    }
}
