/*
 * Binds the PIN change form inside a ScrollView root: old, new and confirm fields plus the save
 * button. It only holds the views; checking and storing the entered PINs is left to the caller.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of fragment_update_pin: the parental PIN change form.
 */
class FragmentUpdatePinBinding(
    private val rootView: ScrollView,
    val etOldPin: EditText,
    val etNewPin: EditText,
    val etConfirmPin: EditText,
    val btnSave: Button,
) : ViewBinding {

    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentUpdatePinBinding {
            // The parent is passed only to resolve layout params. Attaching, if requested, happens
            // on the next line.
            val root = inflater.inflate(R.layout.fragment_update_pin, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentUpdatePinBinding = FragmentUpdatePinBinding(
            root as ScrollView,
            ScreensViews.required(root, R.id.etOldPin),
            ScreensViews.required(root, R.id.etNewPin),
            ScreensViews.required(root, R.id.etConfirmPin),
            ScreensViews.required(root, R.id.btnSave),
        )
    }
}
