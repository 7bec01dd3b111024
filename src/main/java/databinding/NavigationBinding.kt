/*
 * Holds the bottom bar's views and does no lookup of its own. Whoever builds it supplies every
 * view, and getRoot returns rootView typed only as View.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Binding of the local-media bottom bar (layout navigation): the video and audio tabs. Built by
 * ActivityMainInflater; the root fills rootView and navRoot.
 */
class NavigationBinding(
    private val rootView: LinearLayout,
    val audioView: LinearLayout,
    val ivAudio: ImageView,
    val ivVideo: ImageView,
    val navRoot: LinearLayout,
    val tvAudio: TextView,
    val tvVideo: TextView,
    val videoView: LinearLayout
) : ViewBinding {

    override fun getRoot(): View = rootView
}
