/*
 * Shows the detail screen for one series. It fills the header, info rows, backdrop pager and
 * optional trailer from the StreamDataModel passed in the launching intent under "model", then
 * asks MovieSeriesViewModel for extra info and for the episode stream. The tmdbInfo observer fills
 * only the info fields the model left empty. The seriesStream observer copies
 * EpisodeCache.episodes into allEpisodes, builds the sorted season list, resumes from the user's
 * recent-watch row when there is one, and selects a season. Selecting a season filters allEpisodes
 * into seasonEpisodes, which the episode list, the play button and playback all share;
 * currentEpisode is the episode the play button starts.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.velbevel.databinding.ActivitySeriesDetailBinding
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import com.google.android.gms.cast.framework.CastContext
import com.hardy.stream.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import adapters.BackdropPagerAdapter
import adapters.EpisodeAdapter
import adapters.SeasonAdapter
import base.ActivityClickListener
import base.BaseActivity
import base.CastConfirmCallback
import base.CastItemCallback
import base.EpisodeClickObserver
import base.EpisodeSortCallback
import base.FocusChangeListener
import base.ViewMoreSpan
import cache.EpisodeCache
import cast.CastAdapter
import prefs.AppPrefs
import data.RecentWatchDatabase
import download.DownloadHelper
import extensions.handleSearchView
import extensions.hide
import extensions.logError
import extensions.setOnSafeClickListener
import extensions.show
import extensions.showAdThen
import helper.DialogManager
import helper.PopUpHelper
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher
import transformer.CardPageTransformer
import utils.AppState
import utils.ConfirmDialogs
import utils.DeviceUtils
import utils.PlaybackLauncher
import utils.ThemeUtils
import utils.ToastHelper
import java.util.Random

/**
 * Screen controller that acts as the click listener for its own views and as the listener for both
 * the season picker adapter and the episode adapter, so season choices and episode taps come back
 * into selectSeason, onEpisodeClick and onDownloadClick here.
 */
class SeriesDetailActivity : BaseActivity<ActivitySeriesDetailBinding>(
    ActivitySeriesDetailBinding::inflate
), View.OnClickListener,SeasonAdapter.Listener,EpisodeAdapter.Listener
{

    // Episode started by the play button and named in its label; it is set from the recent-watch
    // row, or from the first episode of the shown season when still null.
    private var currentEpisode: EpisodeSeasonModel? = null

    // Season number currently shown; it is handed to the season picker so the picker can mark it.
    private var currentSeason: Int = DEFAULT_INDEX

    // Every episode of the series, refilled from EpisodeCache each time the seriesStream observer
    // runs.
    private val allEpisodes = ArrayList<EpisodeSeasonModel>()        // full episodes
    // Episodes of currentSeason only, rebuilt by selectSeason; this exact list is passed to
    // playback and casting as the queue.
    private val seasonEpisodes = ArrayList<EpisodeSeasonModel>()

    // Starts as the intent's model; the seriesStream observer replaces it with the loaded result,
    // and the tmdbInfo observer writes missing fields back into it.
    private var streamModel: StreamDataModel? = null
    private var episodeListAdapter: EpisodeAdapter? = null

    private var pagerAdapter: BackdropPagerAdapter? = null
    private var trailerInitCallback: AbstractYouTubePlayerListener? = null
    private var youTubePlayer: YouTubePlayer? = null
    lateinit var popUpHelper: PopUpHelper
    lateinit var dialogManager: DialogManager
    // Image URLs for the backdrop pager; loadBackdrops replaces the list, and the first entry
    // doubles as the default cover for loadSeriesStream.
    private var backdropUrls:ArrayList<String>?= ArrayList()

    // Distinct season numbers in ascending order, merged with earlier values on each stream
    // update.
    private val seasonNumbers = arrayListOf<Int>()            // sorted season numbers

    // Mirrors viewModel.favouriteState and tells toggleSeriesFavourite which way to toggle.
    private var isFavourite: Boolean = false

    private val viewModel by viewModels<MovieSeriesViewModel>()

    lateinit var downloadHelper: DownloadHelper

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    /*--------------------------click listener operation on views----------------------*/

    override fun onClick(view: View) {
        // Routes clicks from every view registered in setupClickListeners, plus views registered
        // through handleSearchView, by view id.
        when (view.id) {

            R.id.tvSeasonTitle, R.id.seasonTitleView,
            R.id.llSeasonFocus, R.id.ivDown -> {

                // Opens the season picker as a full-screen dialog, and does nothing when no
                // seasons have loaded yet.
                binding.llSeasonFocus.clearFocus()
                val sessons = seasonNumbers
                if (sessons.isEmpty()) return

                try {

                    val currentSeason = currentSeason
                    val dialog =
                        ConfirmDialogs.createDialog(this, R.layout.show_category_dialog)
                    val ivClose =
                        dialog.findViewById<ImageView>(R.id.ivCancel)
                    val rvList =
                        dialog.findViewById<RecyclerView>(R.id.recyclerView)

                    rvList?.layoutManager = LinearLayoutManager(
                        this, LinearLayoutManager.VERTICAL, false
                    )

                    // The adapter receives this activity as listener, so picking a season calls
                    // selectSeason; the trailing lambda dismisses the dialog after a pick.
                    val sessonAdapter = SeasonAdapter(
                        sessons,
                        currentSeason,
                        this,
                        this
                    ) { dialog.dismiss() }

                    rvList?.adapter = sessonAdapter

                    ivClose.setOnClickListener { dialog.dismiss() }

                    dialog.window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    // The overlay colour fills the whole window because the layout was set to
                    // MATCH_PARENT above.
                    dialog.window?.setBackgroundDrawable(
                        ColorDrawable(
                            ContextCompat.getColor(this, R.color.colorOverlay)
                        )
                    )

                    dialog.show()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The backdrop, the play icon and the episode label all start currentEpisode, queued
            // with the rest of the shown season; nothing happens before episodes have loaded.
            R.id.tvCurrentEpisodeName, R.id.viewPager,
            R.id.layoutBackDrop, R.id.ivPlay, R.id.layoutPlay -> {

                if (seasonEpisodes.isNotEmpty()) {
                    PlaybackLauncher.launchEpisode(
                        this,
                        currentEpisode,
                        seasonEpisodes,
                        streamModel
                    )
                }
            }

            R.id.layoutFavourite -> {
                // Passes the current state so the view model can flip it; the new state comes back
                // through the favouriteState observer, not here.
                viewModel.toggleSeriesFavourite(isFavourite, streamModel)
            }

            R.id.layoutPlaylist -> {
                streamModel?.let { dialogManager.showPlaylistDialog(this, it, null, null) }
            }

            R.id.layoutWatchTrailer -> {
                val youtube = streamModel?.trailerKey
                if (youtube.isNullOrEmpty()) {
                    val msg = getString(R.string.no_trailer)
                    if (msg.isNotEmpty()) {
                        // The toast appears only when the string resource is non-empty.
                        ToastHelper.create(3000, ToastHelper.TYPE_ERROR, this, msg).show()
                    }
                } else {
                    // The trailer key travels to the full-screen player under the
                    // "youtube_trailer" extra.
                    startActivity(Intent(this, YouTubePlayerActivity::class.java).apply {
                        putExtra("youtube_trailer", youtube)
                    })
                }
            }

            R.id.ivMainBack -> onBackPressedDispatcher.onBackPressed()
        }
    }

    // When AppState says an ad is due, the click goes through showAdThen with an
    // EpisodeClickObserver that holds the view and the episode, and toggleEpisodeFavourite is
    // called with the episode id; otherwise the episode plays at once.
    override fun onEpisodeClick(view: View,episodeModel: EpisodeSeasonModel) {
        if (AppState.shouldShowAd()) {
            showAdThen(
                viewModel.episodeFavourite,
                this,
                EpisodeClickObserver(view, this, episodeModel)
            )
            viewModel.toggleEpisodeFavourite(episodeModel.id.toString())
        } else {
            playEpisode(episodeModel)
        }
    }

    override fun onDownloadClick(model: EpisodeSeasonModel?) {
        // Hands the tapped episode to DownloadHelper, passing null for the second argument.
        downloadHelper.startDownload(this, null,model)
    }


    /*--------------------------click listener operation on views----------------------*/


    override fun initViews() {

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // The series model arrives as a Parcelable under the "model" key; a missing extra leaves
        // streamModel null, and most of the setup below then shows empty or N/A values.
        val extras = intent.extras
        streamModel = extras?.getParcelable("model")

        binding.tvCurrentEpisodeName.requestFocus()

        binding.tvNoDataFound.hide(true)

        // Observers are registered here, before loadSeriesInfo and loadSeriesStream are started
        // further down.
        observeViewModel()

        binding.ivMainBack.onFocusChangeListener =
            FocusChangeListener(binding, 0)

        binding.includeFavPlaylistTrailerLayout.layoutPlay.show(true)

        binding.tvSeriesName.text = streamModel?.title ?: ""

        binding.castRecyclerView?.hide(true)

        try {
            val info = binding.includeInfoLayout
            // Backdrops load first so that backdropUrls is filled before its first entry is read
            // as the default cover at the end of this method.
            loadBackdrops()
            info.layoutDuration.hide(true)

            val director = streamModel?.director
            if (!director.isNullOrEmpty()) {
                info.layoutDirector.show(true)
                info.tvDirector.text = director
            } else {
                info.tvDirector.text = getString(R.string.n_a)
                info.layoutDirector.hide(true)
            }

            // A rating on a ten-point scale is halved for the five-star bar, so a parsed 8 shows
            // four stars, while rating5Based is used as is. A comma decimal such as "7,5" becomes
            // "7.5" before parsing, and a value of "0" counts as missing.
            var rating = streamModel?.rating ?: ""
            var rating5Based = streamModel?.rating5Based ?: ""
            if (rating.isNotEmpty() && rating != "0") {
                if (rating.contains(",", false)) {
                    rating = rating.replace(",", ".")
                }
                info.ratingBar.rating = DeviceUtils.parseRating(rating) / 2
            } else if (rating5Based.isNotEmpty() && rating5Based != "0") {
                if (rating5Based.contains(",", false)) {
                    rating5Based = rating5Based.replace(",", ".")
                }
                info.ratingBar.rating = DeviceUtils.parseRating(rating5Based)
            } else {
                info.layoutRating.hide(true)
            }

            val releaseDate = streamModel?.releaseDate
            if (!releaseDate.isNullOrEmpty()) {
                info.layoutReleaseDate.show(true)
                info.tvReleaseDate.text = releaseDate
            } else {
                info.tvReleaseDate.text = getString(R.string.n_a)
                info.layoutReleaseDate.hide(true)
            }

            val genre = streamModel?.genre
            if (!genre.isNullOrEmpty()) {
                info.layoutGenre.show(true)
                info.tvGenre.text = genre
            } else {
                info.tvGenre.text = getString(R.string.n_a)
                info.layoutGenre.hide(true)
            }

            val cast = streamModel?.cast
            if (!cast.isNullOrEmpty()) {
                info.layoutCast.show(true)
                info.tvCast.text = cast
            } else {
                info.tvCast.text = getString(R.string.n_a)
                info.layoutCast.hide(true)
            }

            // The trailer button and the inline player are offered only when the model carries a
            // trailer key; setupTrailer still checks the preferences before showing the player.
            if (!streamModel?.trailerKey.isNullOrEmpty()) {
                binding.includeFavPlaylistTrailerLayout.layoutWatchTrailer.show(true)
                setupTrailer()
            } else {
                binding.includeFavPlaylistTrailerLayout.layoutWatchTrailer.hide(true)
            }

            // Plot is preferred over overview. Text of up to 260 characters is shown in full;
            // longer text is cut to 260 characters and followed by a clickable accent-coloured
            // "view more" span that receives the full text.
            val overview = streamModel?.plot ?: streamModel?.overview
            val tvDescription = info.tvDescription
            if (!overview.isNullOrEmpty()) {
                info.layoutDescription.show(true)
                if (overview.length > 260) {
                    tvDescription.isFocusable = true
                    val shortText = overview.substring(0, 260) + "..."
                    val spannable = SpannableString(shortText + "view more")
                    val viewMoreSpan = ViewMoreSpan(overview, this, info, spannable)
                    val typedValue = TypedValue()
                    theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
                    val accentColor = typedValue.data
                    // "view more" follows the 260 characters and "...", i.e. chars 263..272
                    spannable.setSpan(viewMoreSpan, 263, 272, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(ForegroundColorSpan(accentColor), 263, 272, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvDescription.text = spannable
                    tvDescription.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    tvDescription.text = overview
                }
            } else {
                tvDescription.text = getString(R.string.n_a)
                tvDescription.isFocusable = false
                tvDescription.hide(true)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Requests the extra series info that the tmdbInfo observer uses to fill gaps in the
        // model.
        viewModel.loadSeriesInfo(streamModel)

        // Season and episode controls stay hidden until the seriesStream observer finds episodes
        // and shows them again.
        binding.ivSort.hide(true)
        binding.ivType.hide(true)
        binding.llSeasonFocus.hide(true)
        binding.tvCurrentEpisodeName.hide(true)
        val backdrops = backdropUrls
        var defaultCover = ""
        if (backdrops?.isNotEmpty() == true) {
            defaultCover = backdrops[0] ?: ""
        }
        // The first backdrop, or an empty string when there are none, goes along with the stream
        // request as its default cover.
        streamModel?.let {
            viewModel.loadSeriesStream(it, defaultCover)
        }
    }

    override fun setupClickListeners() {
        // The favourite, playlist and trailer buttons all feed into onClick; the more button is
        // hidden.
        with(binding.includeFavPlaylistTrailerLayout) {
            layoutFavourite.setOnClickListener(this@SeriesDetailActivity)
            layoutPlaylist.setOnClickListener(this@SeriesDetailActivity)
            layoutWatchTrailer.setOnClickListener(this@SeriesDetailActivity)
            layoutTrailer?.setOnClickListener(this@SeriesDetailActivity)
        }
        binding.tvSeasonTitle.handleSearchView(this)
        binding.tvSeriesName.setOnClickListener(this)
        binding.ivDown.setOnClickListener(this)
        binding.seasonTitleView.handleSearchView(this)
        binding.layoutBackDrop?.setOnClickListener(this)
        binding.ivPlay.setOnClickListener(this)
        binding.viewPager.setOnClickListener(this)
        binding.llSeasonFocus.handleSearchView(this)
        binding.ivMainBack.setOnClickListener(this)
        binding.tvCurrentEpisodeName.setOnClickListener(this)
        binding.includeFavPlaylistTrailerLayout.layoutPlay.setOnClickListener(this)
        binding.includeFavPlaylistTrailerLayout.layoutMore.hide(true)

        binding.rlShadow?.background = ThemeUtils.getBackgroundRightBottomShadow(this)

        // On TV the side shadow follows the selected theme
        if (DeviceUtils.isTelevision(this)) {
            // The theme preference defaults to 4 when unset or unreadable, which picks the
            // theme-four shadow; any value other than 2, 3 or 4 falls back to the theme-one
            // shadow.
            binding.rlSideShadow?.background = when (AppPrefs.sharedPreferences?.getInt("themes", 4) ?: 4) {
                2 -> ContextCompat.getDrawable(this, R.drawable.theme_two_side_shadow)
                3 -> ContextCompat.getDrawable(this, R.drawable.theme_three_side_shadow)
                4 -> ContextCompat.getDrawable(this, R.drawable.theme_four_side_shadow)
                else -> ContextCompat.getDrawable(this, R.drawable.theme_one_side_shadow)
            }
        }

        // The sort dialog is opened for the episode type, and EpisodeSortCallback receives the
        // chosen order.
        binding.ivSort?.setOnSafeClickListener {
            ConfirmDialogs.showSortDialog(
                this,
                "type_EPISODE",
                EpisodeSortCallback(this)
            )
        }

        binding.ivType?.setOnClickListener(ActivityClickListener(7, this))
    }

    override fun observeViewModel() {
        // handle loading spinner
        viewModel.loading.observe(this) { value ->
            binding.includeProgressBar.root.show(value)
        }

        // Fills only the info fields the intent model lacked, writes each value back into
        // streamModel and shows its row, so data that is already present is never overwritten.
        viewModel.tmdbInfo.observe(this) { result ->

            result?.let{

                // The cast strip is shown only when the extra info has a non-empty cast list, laid
                // out horizontally.
                val castList = it.credits?.castList
                if (!castList.isNullOrEmpty()) {
                    binding.castRecyclerView?.show(true)
                    binding.castRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                    val castAdapter = CastAdapter(this, castList, CastItemCallback(this))
                    binding.castRecyclerView?.adapter = castAdapter
                } else {
                    binding.castRecyclerView?.hide(true)
                }

                streamModel?.let { m ->

                    binding.includeInfoLayout.also { info ->
                        if (m.releaseDate.isNullOrEmpty()) {
                            if (!it.releaseDate.isNullOrEmpty()) {
                                m.releaseDate = it.releaseDate
                                info.tvReleaseDate.text = it.releaseDate
                                info.layoutReleaseDate.show(true)
                            }
                        }

                        if (m.genre.isNullOrEmpty()) {

                            // Genre names are joined with ", " and no separator after the last
                            // one, so Drama and Crime become "Drama, Crime"; with no genres the
                            // model gets an empty string and the row stays as it was.
                            val genres = it.genres
                            val size = genres?.size ?: 0
                            var genreString = ""

                            genres?.forEachIndexed { index, model ->
                                val suffix = if (index == size - 1) "" else ", "
                                genreString += "${model.name}$suffix"

                            }
                            m.genre = genreString
                            if (genreString.isNotEmpty()) {
                                info.tvGenre.text = genreString
                                info.layoutGenre.show(true)
                            }
                        }

                        if (m.cast.isNullOrEmpty()) {
                            // Builds the same comma-joined form from cast names, adding the
                            // separator before every name except the first.
                            var castString = ""
                            it.credits?.castList?.forEach { model ->
                                if (castString.isNotEmpty()) castString += ", "
                                castString += model.name
                            }
                            m.cast = castString
                            info.tvCast.text = castString
                            info.layoutCast.show(true)
                        }

                        if (m.director.isNullOrEmpty()) {
                            if (!it.director.isNullOrEmpty()) {
                                m.director = it.director
                                info.tvDirector.text = it.director ?: ""
                                info.layoutDirector.show(true)
                            }
                        }

                        if (m.backdropPath.isNullOrEmpty()) {
                            if (!it.backdrop_path.isNullOrEmpty()) {
                                // The backdrop path is put behind the TMDB w500 image base;
                                // loadBackdrops then rebuilds backdropUrls from the model's
                                // backdropPath just set, plus the cover.
                                val url = "https://image.tmdb.org/t/p/w500/${it.backdrop_path}"
                                m.backdropPath = url
                                backdropUrls?.add(url)
                                loadBackdrops()
                            }
                        }

                        // The description is filled only when the model had neither overview nor
                        // plot, and it is stored as the plot.
                        if (m.overview.isNullOrEmpty()) {
                            if (m.plot.isNullOrEmpty()) {
                                if (!it.overview.isNullOrEmpty()) {
                                    m.plot = it.overview
                                    info.tvDescription.text = it.overview ?: ""
                                    info.tvDescription.show(true)
                                    info.layoutDescription.show(true)
                                }
                            }
                        }

                        if (m.duration.isNullOrEmpty()) {
                            // Duration is taken only when a positive runtime is reported.
                            if ((it.runtime ?: 0) > 0) {
                                m.duration = it.duration
                                info.tvDuration.text = it.duration
                                info.layoutDuration.show(true)
                            }
                        }

                        // Applies only when no rating was set in initViews, so the bar still reads
                        // zero; the vote is halved and rounded, so 7.8 becomes 3.9 before
                        // roundRating.
                        it.voteAverage?.toDouble()?.let{ value ->
                            if (value > 0) {
                                if (info.ratingBar.rating <= 0f) {
                                    //rate value is always out of 5.
                                    val counted = DeviceUtils.roundRating(value / 2)
                                    info.ratingBar.rating = counted
                                    info.layoutRating.show(true)
                                }
                            }
                        }


                    }
                }
            }

        }

        viewModel.seriesStream.observe(this) { result ->
            streamModel = result


            // The episodes themselves come from EpisodeCache, not from the observed result, which
            // only replaces streamModel.
            allEpisodes.clear()
            allEpisodes.addAll(EpisodeCache.episodes ?: arrayListOf())

            if (allEpisodes.isNotEmpty()) {
                binding.includeProgressBar.root.hide(true)

                // Season numbers are merged with earlier values through a set and then sorted, and
                // a missing season number counts as 0; episodes in seasons 2, 1 and 2 give [1, 2].
                val temp = HashSet<Int>()
                allEpisodes.forEach { temp.add(it.seasonNumber ?: 0) }
                temp.addAll(seasonNumbers)

                seasonNumbers.clear()
                seasonNumbers.addAll(temp)
                seasonNumbers.sort()

                // The picker arrow shows only when there is more than one season to choose from.
                if (seasonNumbers.size > 1) {
                    binding.ivDown.show(true)
                } else {
                    binding.ivDown.show(false)
                }

                val hasData = seasonNumbers.isNotEmpty()

                binding.includeProgressBar.root.hide(true)

                binding.ivSort?.show(hasData)
                binding.ivType?.show(hasData)
                binding.llSeasonFocus.show(hasData)
                binding.tvCurrentEpisodeName.show(hasData)

                // Look up the last watched episode of this series for the current user
                val seriesId = streamModel?.seriesId
                val recentWatchDb = viewModel.repository.recentWatchDb
                // The user id defaults to "-1" when not stored.
                val userId = AppPrefs.sharedPreferences?.getString("userId", "-1") ?: "-1"
                val query = "SELECT * FROM table_recent_watches WHERE userid=? AND series_id=?"
                var listRecentModel: StreamDataModel? = null
                var cursor: Cursor? = null
                try {
                    val db = recentWatchDb.writableDatabase
                    recentWatchDb.db = db
                    // Reads the recent-watch rows for this user and series. The loop keeps only
                    // the last row the cursor returns, and any failure is logged and treated as no
                    // history.
                    cursor = db?.rawQuery(query, arrayOf(userId, seriesId.toString()))
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            listRecentModel = RecentWatchDatabase.readStreamModel(cursor)
                        } while (cursor.moveToNext())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    recentWatchDb.logError(e.cause.toString())
                    listRecentModel = null
                } finally {
                    // The cursor is closed on every path, including when the query throws.
                    cursor?.close()
                }

                if (listRecentModel != null) {
                    // Resumes at the recorded episode if it is still in the list; otherwise
                    // currentEpisode keeps its earlier value.
                    allEpisodes.find { it.id == listRecentModel.episodeId }?.let {
                        currentEpisode = it
                    }

                    val targetSeason =
                        seasonNumbers.find { it == listRecentModel.seasonNumber }
                    // Uses the recorded season when it exists in the list, and otherwise falls
                    // back to the lowest season number.
                    currentSeason = targetSeason ?: seasonNumbers[0]
                    val seasonToSelect =
                        targetSeason?.let { currentSeason } ?: seasonNumbers[0]
                    selectSeason(seasonToSelect, true)
                    updateEpisodeTitle()
                }

                // Without history, updateEpisodeTitle returns early while currentEpisode is null;
                // selectSeason then sets the first episode of the lowest season through
                // setupEpisodeList, which updates the label.
                if (listRecentModel == null) {
                    updateEpisodeTitle()
                    selectSeason(seasonNumbers[0], true)
                }

                binding.tvNoDataFound.hide(true)

            } else {
                // With no cached episodes, an error toast is shown and the no-data text replaces
                // the episode area.
                ToastHelper.create(3000, ToastHelper.TYPE_ERROR, AppActivity.appContext(), AppActivity.appContext().getString(R.string.no_episode_api_error)).show()
                binding.tvNoDataFound.show(true)
            }

        }

        viewModel.favouriteState.observe(this) {
            isFavourite = it
            // Recolours the favourite icon to match the state the view model reports.
            DeviceUtils.setColorBackground(binding.includeFavPlaylistTrailerLayout.ivFavourite, isFavourite)
        }
    }

    // Called by the season picker and by the stream observer. It records the season, relabels the
    // title as the sessons string followed by the number, rebuilds seasonEpisodes by exact
    // season-number match, and rebuilds the episode list.
    override fun selectSeason(seasonNumber: Int, shouldFocusEpisode: Boolean) {
        currentSeason=seasonNumber
        val seasonTitle = getString(R.string.sessons)
        binding.tvSeasonTitle.text="$seasonTitle $seasonNumber"
        seasonEpisodes.clear()


        allEpisodes.forEach {
            if (it.seasonNumber == seasonNumber) seasonEpisodes.add(it)
        }

        setupEpisodeList()

        // After the initial load focus goes to the play label; otherwise focus returns to the
        // season selector.
        if (shouldFocusEpisode) {
            binding.tvCurrentEpisodeName.requestFocus()
        }else{
            binding.llSeasonFocus.requestFocus()
            binding.llSeasonFocus.requestFocusFromTouch()
        }
    }

    // Nothing happens unless DeviceUtils allows playback. TVs launch directly. Other devices with
    // a connected cast session get a confirmation dialog offering cast or online play, and with no
    // session, or if reading the cast state throws, they launch directly.
    private fun playEpisode(episodeModel: EpisodeSeasonModel?) {
        if (DeviceUtils.isPlaybackAllowed()) {
            val season = seasonEpisodes
            if (DeviceUtils.isTelevision(this)) {
                PlaybackLauncher.launchEpisode(this, episodeModel, season, streamModel)
            } else {
                try {

                    val castContext = CastContext.getSharedInstance()
                    val mCastSession = castContext?.sessionManager?.currentCastSession

                    if (castContext != null && mCastSession != null && mCastSession.isConnected()) {

                        // The cast item uses a randomly chosen backdrop as its cover, or an empty
                        // string when there are no backdrops.
                        var cover: String
                        if (!backdropUrls.isNullOrEmpty()) {
                            val random = Random()
                            val index = random.nextInt(backdropUrls!!.size)
                            cover = backdropUrls!![index]
                        } else {
                            cover = ""
                        }

                        ConfirmDialogs.showConfirmDialog(
                            this,
                            "",
                            getString(R.string.cast_play_cast_confirmation),
                            CastConfirmCallback(
                                this,
                                this,
                                mCastSession,
                                episodeModel,
                                cover,
                                season
                            ),
                            getString(R.string.play_with_cast),
                            getString(R.string.play_online)
                        )
                    } else {
                        PlaybackLauncher.launchEpisode(this, episodeModel, season, streamModel)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("df", "" + e)
                    PlaybackLauncher.launchEpisode(this, episodeModel, season, streamModel)
                }
            }

        }

    }


    // Rebuilds backdropUrls from the model's comma-separated backdropPath, then appends the cover,
    // so "a.jpg,b.jpg" with cover "c.jpg" gives three pages. With no backdrop path, the cover
    // alone is used, and with neither the list is left untouched.
    private fun loadBackdrops() {
        val model = streamModel ?: return

        val backdropRaw = model.backdropPath

        if (backdropRaw.isNullOrEmpty()) {

            if (!model.cover.isNullOrEmpty()) {
                backdropUrls = ArrayList()
                backdropUrls!!.add(model.cover ?: "")

                setupPager()
            }

        } else {
            val clean = Regex(",").split(backdropRaw).toTypedArray()
            backdropUrls = ArrayList(clean.toList())

            if (!model.cover.isNullOrEmpty()) {
                backdropUrls?.add(model.cover ?: "")
                setupPager()
            }

            if (!backdropUrls.isNullOrEmpty()) {
                setupPager()
            }
        }
    }

    // Builds the label from the play string and the season and episode numbers, so season 2
    // episode 5 reads "S2E5" after the play text; the label is written to both play labels.
    private fun updateEpisodeTitle() {
        val ep = currentEpisode ?: return
        val label = getString(R.string.play) + " - S" + ep.seasonNumber + "E" + ep.episodeNumber
        binding.tvCurrentEpisodeName.text = label
        binding.includeFavPlaylistTrailerLayout.tvPlayTitle?.text = label
    }

    // Sets the layout manager from the device and preference, then attaches a new adapter over a
    // copy of the current season's episodes; when the season is empty the previous adapter stays
    // attached.
    private fun setupEpisodeList() {

        val listModel = seasonEpisodes

        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)
        if (DeviceUtils.isTelevision(this@SeriesDetailActivity)) {
            val linearLayoutManager= LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding.recyclerView.layoutManager=linearLayoutManager
            binding.recyclerView.isNestedScrollingEnabled = false
            binding.recyclerView.setHasFixedSize(true)

        } else {

            // The item view type preference defaults to 1: a vertical list. Type 2 gives a grid of
            // 3 columns on tablets and 2 elsewhere, and type 3 a grid of 2 or 1; unknown values
            // fall back to the vertical list.
            when (AppPrefs.sharedPreferences?.getInt("seriesItemViewType",1) ) {

                1 ->  binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

                2 ->  binding.recyclerView.layoutManager = GridLayoutManager( this,  if(DeviceUtils.isTablet(this)) 3 else 2)

                3 ->  binding.recyclerView.layoutManager = GridLayoutManager(this,  if(DeviceUtils.isTablet(this)) 2 else 1)

                else -> binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

            }
        }

        if (listModel.isNotEmpty()) {
            val list = ArrayList<EpisodeSeasonModel>()
            list.addAll(listModel)

            episodeListAdapter= EpisodeAdapter(list, this@SeriesDetailActivity, backdropUrls, streamModel,popUpHelper, this)

            // The first episode of the season becomes the play target only when nothing was chosen
            // earlier, so a resumed episode from another season is kept.
            if (currentEpisode == null) {
                currentEpisode = list[0]
                updateEpisodeTitle()
            }

            binding.recyclerView.adapter=episodeListAdapter
        }

        // Focus moves to the trailer area after each rebuild.
        binding.includeFavPlaylistTrailerLayout.layoutTrailer?.requestFocus()
        binding.includeFavPlaylistTrailerLayout.layoutTrailer?.requestFocusFromTouch()

    }

    // The inline trailer needs all three conditions: the lockLol preference, which defaults to
    // true, the enableSeriesTrailer preference, which defaults to false, and
    // DeviceUtils.canShowTrailer. When it plays, it replaces the backdrop; otherwise the backdrop
    // is shown and the player hidden.
    private fun setupTrailer() {
        val trailerSetup =
            (AppPrefs.sharedPreferences?.getBoolean("lockLol", true) ?: true) &&
                    AppPrefs.sharedPreferences?.getBoolean("enableSeriesTrailer", false) == true &&
                    DeviceUtils.canShowTrailer(true)
        val trailerId =streamModel?.trailerKey

        if (trailerSetup && !trailerId.isNullOrEmpty()) {

            val playerView = binding.youtubePlayerView ?: return

            playerView.show(true)
            binding.layoutBackDrop?.hide(true)
            binding.includeFavPlaylistTrailerLayout.layoutTrailer?.show(true)

            // A player that is already ready just loads the new video instead of being initialised
            // again.
            if (youTubePlayer != null) {
                youTubePlayer?.loadVideo(streamModel?.trailerKey ?:"", 0.0f)
            } else {
                // The player view follows the activity lifecycle as an observer.
                lifecycle.addObserver(playerView)

                trailerInitCallback = object : AbstractYouTubePlayerListener() {
                    // Keeps the ready player for reuse. With the autoPlaySeriesTrailer preference
                    // on, the video starts at once; otherwise it is only cued.
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        this@SeriesDetailActivity.youTubePlayer = youTubePlayer
                        val autoPlay =
                            AppPrefs.sharedPreferences?.getBoolean("autoPlaySeriesTrailer", false) ?: false
                        if (autoPlay) {
                            youTubePlayer.loadVideo(streamModel?.trailerKey ?: "", 0.0f)
                        } else {
                            youTubePlayer.cueVideo(streamModel?.trailerKey ?: "", 0.0f)
                        }
                    }

                    // On any player error the view is released and hidden, and the static backdrop
                    // comes back.
                    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                        playerView.release()
                        binding.layoutBackDrop?.show(true)
                        playerView.hide(true)
                    }
                }

                val showControls =
                    AppPrefs.sharedPreferences?.getBoolean("showSeriesTrailerControls", false) ?: false
                // Player controls follow the showSeriesTrailerControls preference, which is off by
                // default.
                val options = IFramePlayerOptions.Builder()
                    .controls(if (showControls) 1 else 0)
                    .rel(0)
                    .ivLoadPolicy(3)
                    .ccLoadPolicy(1)
                    .build()

                playerView.initialize(
                    trailerInitCallback!!,
                    true,
                    options
                )
            }

        }else{
            binding.layoutBackDrop?.show(true)
            binding.youtubePlayerView?.hide(true)
            binding.includeFavPlaylistTrailerLayout.layoutTrailer?.hide(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The list is rebuilt so that the layout manager and the tablet-based column count are
        // chosen again for the new configuration.
        setupEpisodeList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared episode cache that the seriesStream observer reads.
        EpisodeCache.episodes = null
    }

    override fun onResume() {
        super.onResume()
        // Each resume moves focus to the back button and loads the two ad containers.
        binding.ivMainBack.requestFocus()
        binding.ivMainBack.requestFocusFromTouch()
        loadAds(binding.rlAds, binding.rlAds2)
    }


    // Attaches a new adapter over the current backdropUrls, adds the card transformer and the page
    // indicator; any exception during setup is only printed.
    private fun setupPager() {
        try {
            if (!backdropUrls.isNullOrEmpty()) {

                val pageTransformer = CardPageTransformer()

                pagerAdapter = BackdropPagerAdapter(this, backdropUrls!!)
                binding.viewPager.adapter = pagerAdapter

                binding.viewPager.setPageTransformer(false, pageTransformer)

                binding.indicator.attachToPager(
                    binding.viewPager,
                    ViewPagerAttacher()
                )

                // Jump back to the last backdrop
                binding.viewPager.addOnPageChangeListener(object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int, positionOffset: Float, positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Reads the list size at selection time, so it follows later changes to
                        // backdropUrls.
                        val totalImageCount = backdropUrls!!.size
                        val lastPosition = totalImageCount - 1

                        binding.viewPager.setCurrentItem(lastPosition, false)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })


            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
