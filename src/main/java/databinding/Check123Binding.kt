/*
 * Wraps the inflated check123 layout as a ViewBinding with no child references. inflate inflates
 * it without a parent and keeps whatever root type it has, so no cast can fail.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of check123, the screen shown when the device check fails. No view is read.
 */
class Check123Binding(private val rootView: View) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): Check123Binding =
            Check123Binding(inflater.inflate(R.layout.check123, null, false))
    }
}
