/*
 * Inflates the auto-play prompt layout and wraps only its root. Any lookup of child views is left
 * to the caller.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of auto_play_dialog_layout, the auto-play prompt of the live player. No view is read.
 */
class AutoPlayDialogLayoutBinding(private val rootView: View) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AutoPlayDialogLayoutBinding {
            // attachToRoot stays false so the returned view is the layout's root. Adding it to the
            // parent is done separately on the next line.
            val view = inflater.inflate(R.layout.auto_play_dialog_layout, parent, false)
            if (attachToParent) parent?.addView(view)
            return AutoPlayDialogLayoutBinding(view)
        }
    }
}
