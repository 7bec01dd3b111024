/*
 * Gives typed access to movie_detail, the movie screen with poster, backdrop, trailer player,
 * action row, and a list with its own progress bar. inflate inflates without a parent and forwards
 * to bind. bind casts the root to RelativeLayout. Only includeInfo and tvName are required; every
 * other view, including three of the four nested includes, may be absent and then stays null.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * Binding of movie_detail. The views the screen reaches with safe calls are optional here too,
 * so a layout without them still binds.
 */
class MovieDetailBinding(
    private val rootView: RelativeLayout,
    val includeAppBar: AppBarBinding?,
    val includeTopDetails: MovieTopDetailsBinding?,
    val includeFavPlaylistTrailerLayout: MovieActionsBinding?,
    val includeInfo: MovieInfoBinding,
    val llMovieDetails: LinearLayout?,
    val tvName: TextView,
    val ivPoster: ImageView?,
    val ivBackdrop: ImageView?,
    val ivMainBack: ImageView?,
    val youtubePlayerView: YouTubePlayerView?,
    val btnTrailer: TextView?,
    val tvPlay: TextView?,
    val tvPlayList: TextView?,
    val progressBarRelatedVideos: ProgressBar?,
    val recyclerView: RecyclerView?,
    val rlAds: RelativeLayout?,
    val rlAds2: RelativeLayout?,
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MovieDetailBinding =
            bind(inflater.inflate(R.layout.movie_detail, null, false))

        /**
         * For the optional includes, optionalChild yields null and let skips the nested bind,
         * leaving that binding null. When an include is present, its bind still applies its own
         * required lookups, so a partial include throws. MovieInfoBinding is bound
         * unconditionally: a missing includeInfo throws NullPointerException before tvName is
         * looked up.
         */
        @JvmStatic
        fun bind(view: View): MovieDetailBinding = MovieDetailBinding(
            view as RelativeLayout,
            view.optionalChild<View>(R.id.includeAppBar)?.let { AppBarBinding.bind(it) },
            view.optionalChild<View>(R.id.includeTopDetails)?.let { MovieTopDetailsBinding.bind(it) },
            view.optionalChild<View>(R.id.includeFavPlaylistTrailerLayout)?.let { MovieActionsBinding.bind(it) },
            MovieInfoBinding.bind(view.requireChild(R.id.includeInfo)),
            view.optionalChild(R.id.llMovieDetails),
            view.requireChild(R.id.tvName),
            view.optionalChild(R.id.ivPoster),
            view.optionalChild(R.id.ivBackdrop),
            view.optionalChild(R.id.ivMainBack),
            view.optionalChild(R.id.youtubePlayerView),
            view.optionalChild(R.id.btnTrailer),
            view.optionalChild(R.id.tvPlay),
            view.optionalChild(R.id.tvPlayList),
            view.optionalChild(R.id.progressBarRelatedVideos),
            view.optionalChild(R.id.recyclerView),
            view.optionalChild(R.id.rlAds),
            view.optionalChild(R.id.rlAds2),
        )
    }
}
