/*
 * Drives the home tab: it asks StreamCatViewModel to load banners, favourites, playlists, recently
 * watched rows and all streams, then fills RecyclerView rows and a banner ViewPager from the
 * LiveData it observes. setupViews starts the loads and sets the row layout managers, while
 * observeViewModel turns each emission into a new or reused adapter and shows or hides its
 * section. When no banners arrive, the banner row falls back to the latest movie and series lists,
 * so its content depends on which emissions came first. Adapter callbacks pass clicks through a
 * parental-control check before openStream, and edits such as favourite toggles or recent removals
 * go to the view model before the adapters are refreshed.
 */
package app.daltavex

import adapters.BannerPagerAdapter
import adapters.PlaylistCategoryAdapter
import adapters.StreamListAdapter
import android.annotation.SuppressLint
import android.content.Intent
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.velbevel.databinding.FragmentHomeBinding
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.hardy.stream.R
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import prefs.AppPrefs
import database.ParentalControlDataBase
import database.StreamDatabase
import extensions.ViewVisibility
import helper.DialogManager
import helper.PopUpHelper
import interfaces.ActionCallback
import interfaces.ConfirmCallback
import listeners.ScrollListener
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher
import utils.ConfirmDialogs
import utils.DashboardState
import utils.DeviceUtils
import utils.PlaybackLauncher
import extensions.ViewUtils

class HomeFragment : BaseBindingTabFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate),
    StreamListAdapter.StreamListener,
    BannerPagerAdapter.BannerListener,
    PlaylistCategoryAdapter.CategoryListener{
    /**
     * Hold the latest movie and series emissions; besides feeding their rows, the banner observer
     * reads them as a fallback, so they must be set before banners arrive to be used there.
     */
    var movieList: ArrayList<StreamDataModel>? = null
    var seriesList: ArrayList<StreamDataModel>? = null
    var movieAdapter: StreamListAdapter? = null
    var seriesAdapter: StreamListAdapter? = null
    var recentWatchMovieAdapter: StreamListAdapter? = null
    var recentWatchSeriesAdapter: StreamListAdapter? = null
    var favouriteAdapter: BannerPagerAdapter? = null
    var playlistAdapter: PlaylistCategoryAdapter? = null
    var categoryList: ArrayList<CategoryModel>? = null
    /**
     * These four lateinit fields are read in observers and click handlers, so reading one before
     * it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var streamDataBase: StreamDatabase
    lateinit var popUpHelper: PopUpHelper
    lateinit var parentalControlDataBase: ParentalControlDataBase
    lateinit var dialogManager: DialogManager
    /**
     * Code value for onDataRefresh that means refresh the adapters in place without refetching.
     */
    companion object { const val NO_OFFSET = 0 }

    /**
     * Created through viewModels(), so the view model is scoped to this fragment and outlives view
     * recreation, while observers are tied to viewLifecycleOwner.
     */
    val viewModel: StreamCatViewModel by viewModels()



    /**
     * playlistAdapter is always refreshed; only "series" picks the series row, and any other type,
     * null included, refreshes the movie row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyAdapters(type: String?) {
        playlistAdapter?.notifyDataSetChanged()
        if (type == "series") {
            seriesAdapter?.notifyDataSetChanged()
        } else {
            movieAdapter?.notifyDataSetChanged()
        }
    }

    fun loadRecentWatchMovies() {
        // A null SharedPreferences gives null, which is not true, so the row still loads; only an
        // explicit true hides it.
        if (AppPrefs.sharedPreferences?.getBoolean("hideRecentWatchMovie", false) != true) {
            viewModel.loadRecentMovies()
        }
    }

    fun loadRecentWatchSeries() {
        // Recent series are skipped on TV devices as well as when hidden by preference, so the
        // recentSeries row never fills there from this path.
        if (AppPrefs.sharedPreferences?.getBoolean("hideRecentWatchSeries", false) != true && !DeviceUtils.isTvDevice()) {
            viewModel.loadRecentSeries()
        }
    }

    override fun observeViewModel() {
        viewModel.refreshSignal.observe(viewLifecycleOwner) { reloadContent() }

        // Each non-empty emission builds a fresh adapter instead of updating the old one, so
        // movieAdapter always points at the row's current list.
        viewModel.movieStreams.observe(viewLifecycleOwner) { movies ->
            movieList = movies
            if(!movieList.isNullOrEmpty()){
                ViewVisibility.show(binding.llOuterRecentMovie,true)
                movieAdapter = StreamListAdapter(
                    movieList!!, requireContext(), "movie", "-1", false,
                    this@HomeFragment, popUpHelper
                )
                binding.recyclerViewRecentMovie.adapter = movieAdapter
            }else{
                ViewVisibility.hide(binding.llOuterRecentMovie,true)
            }
        }

        viewModel.seriesStreams.observe(viewLifecycleOwner) { series ->
            seriesList = series
            if(!seriesList.isNullOrEmpty()){
                ViewVisibility.show(binding.llOuterRecentSeries,true)
                seriesAdapter = StreamListAdapter(
                    seriesList!!, requireContext(), "series", "-1", false,
                    this@HomeFragment, popUpHelper
                )
                binding.recyclerViewRecentSeries.adapter = seriesAdapter
            }else{
                ViewVisibility.hide(binding.llOuterRecentSeries,true)
            }
        }

        // The favourites row gets a new adapter on each emission and is never hidden, even when
        // the list is empty.
        viewModel.favouriteStreams.observe(viewLifecycleOwner) { favourites ->
            binding.recyclerViewMoviefav.adapter = StreamListAdapter(favourites, requireContext(), "movie", "-3", false, this@HomeFragment, popUpHelper)
        }

        viewModel.bannerStreams.observe(viewLifecycleOwner) { banners ->
            val allBannerList = ArrayList<StreamDataModel>()
            // Worked example: with no banners, 3 movies and 2 series already loaded, the banner
            // pager shows 5 pages, movies first; if neither list has arrived yet the backdrop is
            // hidden.
            if (banners.isNullOrEmpty()) {
                movieList?.let { if (it.isNotEmpty()) allBannerList.addAll(it) }
                seriesList?.let { if (it.isNotEmpty()) allBannerList.addAll(it) }
            } else allBannerList.addAll(banners)

            // setupBanner catches its own exceptions, so this catch only sees ones thrown by the
            // visibility calls.
            try {
                if (allBannerList.isNotEmpty()) {
                    ViewVisibility.show(binding.backdropView,true)
                    ViewVisibility.show(binding.outerNestedScrollView,true)
                    setupBanner(allBannerList)
                } else {
                    ViewVisibility.hide(binding.backdropView,true)

                }
            } catch (e: Exception) {
                ViewVisibility.hide(binding.backdropView,true)
            }

        }
        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            categoryList = categories
            if (!categories.isNullOrEmpty()) {
                ViewVisibility.show(binding.llPlaylistView,true)
                // Unlike the other rows, the playlist adapter and its vertical layout manager are
                // created once and later emissions only replace its categories.
                if (playlistAdapter == null) {
                    playlistAdapter = PlaylistCategoryAdapter(
                        requireContext(), "playlist", popUpHelper, this@HomeFragment
                    )
                    binding.recyclerViewPlaylist.layoutManager = LinearLayoutManager(
                        context, LinearLayoutManager.VERTICAL, false
                    )
                    binding.recyclerViewPlaylist.adapter = playlistAdapter
                }
                playlistAdapter?.setCategories(categoryList ?: arrayListOf())
            } else{
                ViewVisibility.hide(binding.llPlaylistView,true)
            }
        }

        viewModel.recentMovies.observe(viewLifecycleOwner) { recentMovies ->
            if (!recentMovies.isNullOrEmpty()) {
                // The heading text is changed only for the "xtream code m3u" login type; a missing
                // preference counts as "xtream code api" and keeps the layout text.
                val loginType = AppPrefs.sharedPreferences?.getString("login_type", "xtream code api") ?: "xtream code api"
                if ("xtream code m3u" == loginType) binding.textContinueWatch.text = getString(R.string.continues_watch)
                ViewVisibility.show(binding.recentWatchMovieView,true)
                // Uses context?.let rather than requireContext, so an emission while detached
                // leaves the old adapter in place instead of throwing.
                context?.let {
                    recentWatchMovieAdapter = StreamListAdapter(
                        recentMovies, it, "recent_watch_movie", "-4", false,
                        this@HomeFragment, popUpHelper
                    )
                    binding.recyclerViewRecentWatchMovie.adapter = recentWatchMovieAdapter
                }
            } else {
                ViewVisibility.hide(binding.recentWatchMovieView,true)
            }
        }

        viewModel.recentSeries.observe(viewLifecycleOwner) { recentSeries ->
            if (!recentSeries.isNullOrEmpty()) {
                ViewVisibility.show(binding.recentWatchSeriesView,true)
                recentWatchSeriesAdapter = StreamListAdapter(
                    recentSeries, requireContext(), "recent_watch_series", "-4", false,
                    this@HomeFragment, popUpHelper
                )
                binding.recyclerViewRecentWatchSeries.adapter = recentWatchSeriesAdapter
            } else {
                ViewVisibility.hide(binding.recentWatchSeriesView,true)
            }
        }
    }


    /**
     * On TV devices loadAllStreams is not called here, so movieList and seriesList stay null until
     * reloadContent runs and the banner fallback has nothing to use.
     */
    override fun setupViews() {
        binding.outerNestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

            })
        viewModel.loadBanners()
        viewModel.loadFavourites()
        viewModel.loadPlaylists()
        loadRecentWatchMovies()
        loadRecentWatchSeries()
        if (!DeviceUtils.isTvDevice()){
            viewModel.loadAllStreams()
        }
        ViewUtils.setupAdView(context, binding.includeNoDataFoundView.noDataView)


        // Five rows scroll horizontally; the playlist row gets its vertical manager in the
        // categories observer instead.
        binding.recyclerViewRecentMovie.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewRecentSeries.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewMoviefav.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        binding.recyclerViewRecentWatchMovie.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewRecentWatchSeries.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    }

    /**
     * Each call builds a new BannerPagerAdapter and reattaches the indicator; on any exception the
     * stack trace is printed and the pager keeps whatever adapter it had.
     */
    fun setupBanner(list: ArrayList<StreamDataModel>) {
        try {
            val smoothScrollListener = ScrollListener()
            favouriteAdapter =
                BannerPagerAdapter(
                    requireActivity(),
                    list,
                    streamDataBase,
                    this@HomeFragment
                )
            binding.viewPager.adapter = favouriteAdapter
            binding.indicator.attachToPager(binding.viewPager, ViewPagerAttacher())
            binding.viewPager.addOnPageChangeListener(smoothScrollListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Refetches only streams and favourites; banners, playlists and recently watched rows are not
     * reloaded here. It runs on the refresh signal, sort changes, a non-zero onDataRefresh code
     * and after a stream option action.
     */
    override fun reloadContent() {
        viewModel.loadAllStreams()
        viewModel.loadFavourites()
    }

    /**
     * Every path ends in openStream or, on a cancelled PIN, in nothing, so the restriction check
     * is the only gate between a tap and playback.
     */
    override fun onStreamClick(streamDataModel: StreamDataModel) {
        // A restricted stream still opens straight away when no PIN is saved. The PIN dialog opens
        // it only on confirm, and cancelling does nothing.
        // A series is locked under its series id; a recently watched one holds an episode id.
        if (parentalControlDataBase.isRestricted(
                streamDataModel.streamType,
                if (streamDataModel.streamType == "series") streamDataModel.seriesId else streamDataModel.streamId
            )
        ) {
            val savedPin = parentalControlDataBase.pin
            if (savedPin.isNotEmpty()) {
                ConfirmDialogs.showPinDialog(
                    context,
                    parentalControlDataBase,
                    savedPin,
                    object :
                        ConfirmCallback {
                        override fun onConfirm() {
                            openStream(streamDataModel)
                        }

                        override fun onCancel() {}
                    })
            } else openStream(streamDataModel)
        } else openStream(streamDataModel)
    }

    override fun onSortChanged(isMovie: Boolean) {
        reloadContent()
    }

    // Reloads the recently watched rows that were flagged as changed while away
    override fun onResume() {
        super.onResume()
        // Each flag is cleared before its reload so one change triggers one reload per resume.
        if (DashboardState.moviesDirty) {
            DashboardState.moviesDirty = false
            loadRecentWatchMovies()
        }
        if (DashboardState.seriesDirty) {
            DashboardState.seriesDirty = false
            loadRecentWatchSeries()
        }
    }

    override fun onCategoryTypeChanged(type: String?) {
        if (type == "series" || type == "recent_watch_series") loadRecentWatchSeries() else loadRecentWatchMovies()
        loadRecentWatchMovies()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onDataRefresh(code: Int) {
        // Refreshes existing adapters with their current lists first, then refetches only when
        // code is not NO_OFFSET; e.g. code 0 redraws only, code 1 also calls reloadContent.
        movieAdapter?.notifyDataSetChanged()
        seriesAdapter?.notifyDataSetChanged()
        favouriteAdapter?.notifyDataSetChanged()

        if (code != NO_OFFSET) {
            reloadContent()
        }
    }

    override fun onCategoryClick(categoryModel: CategoryModel) {
        // The context must be a FragmentContextWrapper as produced under Hilt; a null context
        // passes through as null, while any other type throws ClassCastException.
        viewModel.openCategory(context as FragmentContextWrapper?, categoryModel)
    }

    override fun onFavouriteToggle(streamDataModel: StreamDataModel) {
        // A null streamType is treated as "movie", so the movie row and playlist list are redrawn.
        viewModel.toggleFavourite(streamDataModel, "favourite")
        notifyAdapters(streamDataModel.streamType ?: "movie")
    }

    override fun onCategoryLongClick(categoryModel: CategoryModel) {
        viewModel.showCategoryOptions(context as FragmentContextWrapper?, categoryModel)
    }

    override fun onEmptyClick() {

    }

    override fun onRecentRemove(streamDataModel: StreamDataModel) {
        // The redraw follows the view model call directly, so it shows whatever the adapters hold
        // at that moment rather than waiting for a new emission.
        viewModel.removeRecent(streamDataModel)
        notifyAdapters(streamDataModel.streamType ?: "movie")
    }

    override fun onStreamOptions(streamDataModel: StreamDataModel) {
        // When an option's action completes the callback reloads streams and favourites; the final
        // argument is passed as null.
        dialogManager.showOptions(
            requireContext(), streamDataModel, object : ActionCallback {
                override fun onAction() {
                    reloadContent()
                }
            }, null
        )
    }


    fun openStream(streamDataModel: StreamDataModel) {
        // Only "movie" and "series" open anything; any other streamType, null included, makes the
        // tap do nothing. Since the model is passed through putExtra, StreamDataModel has to stay
        // Parcelable or Serializable.
        when (streamDataModel.streamType) {
            "movie" -> PlaybackLauncher.play(
                requireActivity(),
                streamDataModel,
                streamDataModel.streamId,
                "movie"
            )

            "series" -> {
                val i = Intent(requireContext(), SeriesDetailActivity::class.java)
                i.putExtra("type", "series")
                i.putExtra("model", streamDataModel)
                requireActivity().startActivity(i)
            }
        }
    }
}
