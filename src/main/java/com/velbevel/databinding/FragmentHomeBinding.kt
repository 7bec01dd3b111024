/*
 * Inflates the home tab layout and resolves its scroll container, banner pager with indicator, and
 * content rows. Most rows are bound as a wrapper view plus its RecyclerView, kept as separate
 * fields. Every lookup goes through requireChild, so no field is nullable. The empty-state include
 * is wrapped in its own NoDataFoundBinding.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.hardy.stream.R
import databinding.NoDataFoundBinding
import databinding.requireChild
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * Binding of fragment_home (HomeFragment): banner pager, playlists, recently watched and recently
 * added rows, favourites.
 */
class FragmentHomeBinding(
    private val rootView: View,
    val outerNestedScrollView: NestedScrollView,
    val backdropView: View,
    val viewPager: ViewPager,
    val indicator: ScrollingPagerIndicator,
    val llPlaylistView: View,
    val recyclerViewPlaylist: RecyclerView,
    val recentWatchMovieView: View,
    val textContinueWatch: TextView,
    val recyclerViewRecentWatchMovie: RecyclerView,
    val recentWatchSeriesView: View,
    val recyclerViewRecentWatchSeries: RecyclerView,
    val llOuterRecentMovie: View,
    val recyclerViewRecentMovie: RecyclerView,
    val llOuterRecentSeries: View,
    val recyclerViewRecentSeries: RecyclerView,
    val recyclerViewMoviefav: RecyclerView,
    val includeNoDataFoundView: NoDataFoundBinding
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
            // Passing the parent lets the root's layout_ attributes resolve, while false keeps the
            // returned view as the layout's own root.
            val view = inflater.inflate(R.layout.fragment_home, parent, false)
            // With a null parent, attachToParent has no effect and the view stays detached.
            if (attachToParent) parent?.addView(view)
            // Arguments follow the constructor order. Several neighbours are RecyclerViews or
            // plain Views, so a swap compiles but binds the wrong row. recyclerViewMoviefav has no
            // wrapper field.
            return FragmentHomeBinding(
                view,
                view.requireChild(R.id.outerNestedScrollView),
                view.requireChild(R.id.backdropView),
                view.requireChild(R.id.viewPager),
                view.requireChild(R.id.indicator),
                view.requireChild(R.id.llPlaylistView),
                view.requireChild(R.id.recyclerViewPlaylist),
                view.requireChild(R.id.recentWatchMovieView),
                view.requireChild(R.id.textContinueWatch),
                view.requireChild(R.id.recyclerViewRecentWatchMovie),
                view.requireChild(R.id.recentWatchSeriesView),
                view.requireChild(R.id.recyclerViewRecentWatchSeries),
                view.requireChild(R.id.llOuterRecentMovie),
                view.requireChild(R.id.recyclerViewRecentMovie),
                view.requireChild(R.id.llOuterRecentSeries),
                view.requireChild(R.id.recyclerViewRecentSeries),
                view.requireChild(R.id.recyclerViewMoviefav),
                NoDataFoundBinding.bind(view.requireChild(R.id.includeNoDataFoundView))
            )
        }
    }
}
