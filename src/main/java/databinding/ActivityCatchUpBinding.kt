/*
 * Wraps the root of activity_catch_up as a ViewBinding with no child references. inflate creates
 * the layout without a parent and casts it straight to FrameLayout, so a layout with a different
 * root type fails with ClassCastException.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/** Binding of activity_catch_up; no views are read. */
class ActivityCatchUpBinding(private val rootView: FrameLayout) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCatchUpBinding =
            ActivityCatchUpBinding(inflater.inflate(R.layout.activity_catch_up, null, false) as FrameLayout)
    }
}
