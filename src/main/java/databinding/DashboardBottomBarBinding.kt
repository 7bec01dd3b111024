/*
 * Wraps the dashboard's bottom bar include. Each of the six tabs is exposed as a container view,
 * an ImageView and a TextView. The playlist tab's icon is named ivDot rather than ivPlaylist, so
 * code that follows the other tabs' pattern must use that name.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of the dashboard's bottom bar (layout dashboard_bottom_bar, included as
 * includedBottomBar): one tab each for home, movies, series, live, playlist and more.
 */
class DashboardBottomBarBinding(
    private val rootView: View,
    val homeView: View,
    val ivHome: ImageView,
    val tvHome: TextView,
    val movieView: View,
    val ivMovie: ImageView,
    val tvMovie: TextView,
    val seriesView: View,
    val ivSeries: ImageView,
    val tvSeries: TextView,
    val liveView: View,
    val ivLive: ImageView,
    val tvLive: TextView,
    val playlistView: View,
    val ivDot: ImageView,
    val tvPlaylist: TextView,
    val moreView: View,
    val ivMore: ImageView,
    val tvMore: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The root stays the given view, uncast. All eighteen children are required: the first
         * absent ID stops bind with a NullPointerException naming it, so no partly built binding
         * is returned.
         */
        @JvmStatic
        fun bind(view: View): DashboardBottomBarBinding = DashboardBottomBarBinding(
            view,
            view.requireChild(R.id.homeView),
            view.requireChild(R.id.ivHome),
            view.requireChild(R.id.tvHome),
            view.requireChild(R.id.movieView),
            view.requireChild(R.id.ivMovie),
            view.requireChild(R.id.tvMovie),
            view.requireChild(R.id.seriesView),
            view.requireChild(R.id.ivSeries),
            view.requireChild(R.id.tvSeries),
            view.requireChild(R.id.liveView),
            view.requireChild(R.id.ivLive),
            view.requireChild(R.id.tvLive),
            view.requireChild(R.id.playlistView),
            view.requireChild(R.id.ivDot),
            view.requireChild(R.id.tvPlaylist),
            view.requireChild(R.id.moreView),
            view.requireChild(R.id.ivMore),
            view.requireChild(R.id.tvMore)
        )
    }
}
