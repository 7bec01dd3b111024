/*
 * Pairs the root ConstraintLayout of activity_enter with its fragment container. There is no
 * inflate or bind here: whoever builds it supplies both views, and the integer argument is
 * discarded.
 */
package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding

/**
 * Binding of activity_enter, built by DaltaVexActivity. The caller always passes 0 as the third
 * argument; nothing reads it.
 */
class ActivityEnterBinding(
    private val rootView: ConstraintLayout,
    val fragmentContainer: FragmentContainerView,
    @Suppress("UNUSED_PARAMETER") unused: Int,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
