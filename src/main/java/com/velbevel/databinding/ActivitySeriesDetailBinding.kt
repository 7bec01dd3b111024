/*
 * Builds the series detail binding from one inflation, resolving each view by id and wrapping the
 * included sublayouts in their own bindings. Nullable fields are filled through optionalChild and
 * the rest through requireChild. Callers must therefore null-check the backdrop, trailer player,
 * shadows, cast list and second ad slot. All fields are vals, so re-inflating needs a new binding.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.hardy.stream.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import databinding.IncludeProgressBarBinding
import databinding.optionalChild
import databinding.requireChild
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * Binding of activity_series_detail (SeriesDetailActivity): backdrop pager or trailer, actions,
 * info, season picker and episode list.
 */
class ActivitySeriesDetailBinding(
    private val rootView: View,
    val layoutBackDrop: View?,
    val viewPager: ViewPager,
    val indicator: ScrollingPagerIndicator,
    val youtubePlayerView: YouTubePlayerView?,
    val rlShadow: View?,
    val rlSideShadow: View?,
    val ivPlay: ImageView,
    val ivMainBack: ImageView,
    val tvSeriesName: TextView,
    val includeFavPlaylistTrailerLayout: IncludeFavPlaylistTrailerBinding,
    val includeInfoLayout: IncludeSeriesInfoBinding,
    val castRecyclerView: RecyclerView?,
    val llSeasonFocus: LinearLayout,
    val seasonTitleView: View,
    val tvSeasonTitle: TextView,
    val ivDown: ImageView,
    val ivSort: ImageView,
    val ivType: ImageView,
    val tvCurrentEpisodeName: TextView,
    val tvNoDataFound: TextView,
    val recyclerView: RecyclerView,
    val includeProgressBar: IncludeProgressBarBinding,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySeriesDetailBinding {
            // Because the parent is null, the root's layout_ attributes are ignored and the tree
            // comes back unattached.
            val view = inflater.inflate(R.layout.activity_series_detail, null, false)
            // The progress include is looked up once and then passed as both arguments of
            // IncludeProgressBarBinding, so both refer to the same LinearLayout.
            val progress = view.requireChild<LinearLayout>(R.id.includeProgressBar)
            // Arguments must follow the constructor's parameter order. Many neighbours share a
            // type, such as the ImageViews ivPlay, ivMainBack, ivDown, ivSort and ivType, so a
            // swap still compiles but binds the wrong view.
            return ActivitySeriesDetailBinding(
                view,
                view.optionalChild(R.id.layoutBackDrop),
                view.requireChild(R.id.viewPager),
                view.requireChild(R.id.indicator),
                view.optionalChild(R.id.youtubePlayerView),
                view.optionalChild(R.id.rlShadow),
                view.optionalChild(R.id.rlSideShadow),
                view.requireChild(R.id.ivPlay),
                view.requireChild(R.id.ivMainBack),
                view.requireChild(R.id.tvSeriesName),
                IncludeFavPlaylistTrailerBinding.bind(view.requireChild(R.id.includeFavPlaylistTrailerLayout)),
                IncludeSeriesInfoBinding.bind(view.requireChild(R.id.includeInfoLayout)),
                view.optionalChild(R.id.castRecyclerView),
                view.requireChild(R.id.llSeasonFocus),
                view.requireChild(R.id.seasonTitleView),
                view.requireChild(R.id.tvSeasonTitle),
                view.requireChild(R.id.ivDown),
                view.requireChild(R.id.ivSort),
                view.requireChild(R.id.ivType),
                view.requireChild(R.id.tvCurrentEpisodeName),
                view.requireChild(R.id.tvNoDataFound),
                view.requireChild(R.id.recyclerView),
                IncludeProgressBarBinding(progress, progress),
                view.requireChild(R.id.rlAds),
                view.optionalChild(R.id.rlAds2)
            )
        }
    }
}
