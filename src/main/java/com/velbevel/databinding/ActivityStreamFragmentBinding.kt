/*
 * Inflates a layout whose only bound view is the FrameLayout meant to host fragments, found by the
 * id fragmentContainer.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R
import databinding.requireChild

/**
 * Binding of activity_stream_fragment (StreamFragmentActivity): one container, R.id.fragmentContainer.
 */
class ActivityStreamFragmentBinding(
    private val rootView: View,
    val fragmentContainer: FrameLayout
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityStreamFragmentBinding {
            val view = inflater.inflate(R.layout.activity_stream_fragment, null, false)
            // requireChild searches the freshly inflated tree before it is attached anywhere.
            return ActivityStreamFragmentBinding(view, view.requireChild(R.id.fragmentContainer))
        }
    }
}
