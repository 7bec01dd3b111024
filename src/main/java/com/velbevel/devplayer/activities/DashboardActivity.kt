/*
 * Hosts the main dashboard: each bottom-tab click writes the shared DashboardState.currentTab,
 * refreshes the app bar through updateTitle, recolors the tabs and swaps the single fragment in
 * R.id.container. The movie, series and live tabs pick their fragment from a stored view-type
 * preference, and the same value decides whether the app bar is shown. Setup opens the saved tab,
 * sends the user to login when stored credentials are empty, attaches a drawer menu and wires Cast
 * session tracking off TV. Lifecycle callbacks attach and detach the Cast listener, reapply locale
 * and focus, and clear the cache on destroy.
 */
package com.velbevel.devplayer.activities

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.mediarouter.app.MediaRouteButton
import base.DashboardActivityBase
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.LogViewModel
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManagerListener
import com.hardy.stream.R
import databinding.ContentNewDashboardBinding
import helper.DialogManager
import extensions.SearchViewHandler
import extensions.logError
import extensions.observeData
import extensions.setGone
import extensions.setVisible
import app.daltavex.BaseFragment
import app.daltavex.HomeFragment
import app.daltavex.MoreFragment
import app.daltavex.PlaylistFragment
import app.daltavex.SearchFragment
import app.daltavex.SearchResultFragment
import kotlinx.coroutines.launch
import prefs.AppPrefs
import data.RecentWatchDatabase
import preferences.UserPreferences
import utils.ConfirmDialogs
import utils.DashboardState
import utils.LanguageHelper
import utils.ProgressUtils
import utils.accentColor
import utils.clearCache
import utils.getCurrentDate
import utils.getCurrentTimeFormatted
import utils.getThemeColor
import utils.isFeatureEnabled
import utils.isTablet
import utils.isTv
import utils.openLogin
import utils.playLiveStream

/**
 * The layout comes from ContentNewDashboardBinding, handed to the base class; drawer, llDrawer,
 * ivRefresh and ivCast are nullable in the binding, so each use of them goes through a safe call.
 */
class DashboardActivity : DashboardActivityBase<ContentNewDashboardBinding>(ContentNewDashboardBinding::inflate) {

    /**
     * Set by loadDashboardFragment, selectHome and selectMore, and read by the search button to
     * decide whether an open search result screen can be reused; the playlist tab leaves it
     * unchanged.
     */
    var currentFragment: BaseFragment? = null

    /**
     * Assigned only off TV in setupContent; on TV it stays null, so every Cast call made through
     * it is skipped.
     */
    var castContext: CastContext? = null
    /**
     * A single instance, so the same object is passed to each add and remove call in onStart,
     * onStop, onResume and onPause.
     */
    val sessionListener = CastSessionListener()
    /**
     * Updated by CastSessionListener, and filled from the shared context's current session in
     * onResume while still null.
     */
    var castSession: CastSession? = null
    /**
     * Created in setupContent with an empty body; added in onResume and removed in onPause.
     */
    var castStateListener: CastStateListener? = null
    /**
     * Found by id in setupContent, then hidden right after being wired through CastButtonFactory.
     */
    var mediaRouteButton: MediaRouteButton? = null
    /**
     * Must be assigned before selectLive runs with auto-play on, since that path reads it directly
     * and an unset lateinit throws on first access.
     */
    lateinit var recentWatchDataBase: RecentWatchDatabase
    lateinit var helper: DialogManager
    /**
     * Milliseconds for each half of the tab icon bounce: with repeatCount 1 and REVERSE, the icon
     * grows for 300 ms, then shrinks back for 300 ms.
     */
    val animationDuration = 300

    // LogViewModel
    val logViewModel by viewModels<LogViewModel>()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    /**
     * Highlights exactly the tabs whose flag is true and greys all others. Every flag defaults to
     * false, so callers pass one named flag: updateTabSelection(isLive = true) gives the live tab
     * the accent color and selected icon, while the other five get Grey_200 and unselected icons.
     */
    fun updateTabSelection(
        isHome: Boolean = false,
        isMovie: Boolean = false,
        isSeries: Boolean = false,
        isLive: Boolean = false,
        isMore: Boolean = false,
        isPlaylist: Boolean = false
    ) = with(binding.includedBottomBar) {
        val selectedColor = accentColor()
        val unSelectedColor = ContextCompat.getColor(this@DashboardActivity, R.color.Grey_200)

        // Chooses between two drawable ids or two colors by the tab's flag.
        fun tabState(condition: Boolean, selected: Int, unselected: Int) =
            if (condition) selected else unselected

        // Set the icons
        ivHome.setImageResource(tabState(isHome, R.drawable.ic_home_selected, R.drawable.ic_home_unselected))
        tvHome.setTextColor(tabState(isHome, selectedColor, unSelectedColor))

        ivMovie.setImageResource(tabState(isMovie, R.drawable.ic_movies_selected, R.drawable.ic_movies_unselected))
        tvMovie.setTextColor(tabState(isMovie, selectedColor, unSelectedColor))

        ivSeries.setImageResource(tabState(isSeries, R.drawable.ic_series_selected, R.drawable.ic_series_unselected))
        tvSeries.setTextColor(tabState(isSeries, selectedColor, unSelectedColor))

        tvLive.setTextColor(tabState(isLive, selectedColor, unSelectedColor))
        ivLive.setImageResource(tabState(isLive, R.drawable.ic_live_selected, R.drawable.ic_live_unselected))

        tvMore.setTextColor(tabState(isMore, selectedColor, unSelectedColor))
        ivMore.setImageResource(tabState(isMore, R.drawable.ic_menu, R.drawable.ic_menu_unselected))

        // The playlist tab's icon view is ivDot.
        tvPlaylist.setTextColor(tabState(isPlaylist, selectedColor, unSelectedColor))
        ivDot.setImageResource(tabState(isPlaylist, R.drawable.ic_playlist_selected, R.drawable.ic_playlist_unselected))
    }

    /**
     * Maps the stored view type to a fragment: 2 gives SearchFragment, 3 gives
     * SearchResultFragment, and any other value gives PlaylistFragment. Each one receives the
     * content type string under "type".
     */
    fun loadDashboardFragment(viewType: Int, type: String) {
        val fragment: BaseFragment = when (viewType) {
            2 -> {
                SearchFragment().apply {
                    arguments = Bundle().apply {
                        // Opened from a tab rather than the search button, so the search action
                        // flag is off and no category model is passed.
                        putBoolean("action_search", false)
                        putBoolean("is_from_activity", false)
                        putString("type", type)
                        putParcelable("model", null)
                    }
                }
            }

            3 -> {
                SearchResultFragment().apply {
                    arguments = Bundle().apply {
                        // An empty type is left out of the bundle instead of being stored as an
                        // empty string.
                        if (type.isNotEmpty()) {
                            putString("type", type)
                        }
                    }
                }
            }

            else -> {
                PlaylistFragment().apply {
                    arguments = Bundle().apply {
                        putString("type", type)
                    }
                }
            }
        }
        // Recorded as current at once, so the search button checks against the new fragment.
        currentFragment = fragment

        // Every branch calls the same replaceFragment; the when above only produces these three
        // types.
        when (fragment) {
            is PlaylistFragment -> replaceFragment(fragment)
            is SearchFragment -> replaceFragment(fragment)
            is SearchResultFragment -> replaceFragment(fragment)
        }
    }

    /**
     * Applies title, search/sort group visibility and an optional background color. viewType 2
     * always hides the whole app bar; any other value uses statusVisibility. A null color keeps
     * the background the app bar already had.
     */
    fun setToolbarTitle(
        title: String,
        searchVisibility: Int,
        statusVisibility: Int,
        color: Int?,
        viewType: Int
    ) {
        binding.includeAppBar.apply {
            tvTitle.text = title
            searchSortGroup.visibility = searchVisibility
            appBar.apply {
                color?.let { setBackgroundColor(it) }
                if (viewType == 2) setGone() else visibility = statusVisibility
            }
        }
    }

    /**
     * Refreshes clock and date, then sets the app bar for DashboardState.currentTab. Tabs 1 to 3
     * pass their stored view type on: with the default 2 (SearchFragment) the app bar is hidden,
     * while a stored 1 leaves it visible with the theme color.
     */
    fun updateTitle() {
        binding.includeAppBar.apply {
            tvTime.text = getCurrentTimeFormatted()
            tvDate.text = getCurrentDate()

            // Tab 0 and any unknown value take the home branch: empty title on TV or tablet,
            // search hidden, transparent background, app bar visible.
            when (DashboardState.currentTab) {
                1 -> setToolbarTitle(
                    getString(R.string.movies), View.VISIBLE, View.VISIBLE, getThemeColor(this@DashboardActivity),
                    AppPrefs.preferences?.getInt("movieDashboardContentView", 2) ?: 2
                )

                2 -> setToolbarTitle(
                    getString(R.string.series), View.VISIBLE, View.VISIBLE, getThemeColor(this@DashboardActivity),
                    AppPrefs.preferences?.getInt("seriesDashboardContentView", 2) ?: 2
                )

                3 -> setToolbarTitle(
                    getString(R.string.live), View.VISIBLE, View.VISIBLE, getThemeColor(this@DashboardActivity),
                    AppPrefs.preferences?.getInt("liveDashboardView", 2) ?: 2
                )

                // The more tab hides the search group and the app bar, and passes no color, so the
                // background is left as it was.
                4 -> setToolbarTitle(
                    "", View.GONE, View.GONE, null, 0
                )

                // Playlist passes view type 0, so its app bar stays visible.
                5 -> setToolbarTitle(
                    getString(R.string.playlist), View.VISIBLE, View.VISIBLE, getThemeColor(this@DashboardActivity), 0
                )

                else -> setToolbarTitle(
                    if (isTv(this@DashboardActivity) || isTablet(this@DashboardActivity)) "" else getString(
                        R.string.home
                    ),
                    View.GONE,
                    View.VISIBLE,
                    ContextCompat.getColor(this@DashboardActivity, R.color.transparent),
                    0
                )
            }
        }
    }

    /**
     * The menu key moves focus to the home tab on both press and release, then goes to onKeyDown
     * or onKeyUp by its action instead of the normal dispatch; every other key takes the default
     * path.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                binding.includedBottomBar.apply {
                    homeView.apply {
                        requestFocus()
                        requestFocusFromTouch()
                    }
                }

                // onKeyDown is not overridden in this class, while onKeyUp below consumes the menu
                // key and returns true.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    onKeyDown(event.keyCode, event)
                } else {
                    onKeyUp(event.keyCode, event)
                }
            }

            else -> {
                super.dispatchKeyEvent(event)
            }
        }
    }

    /**
     * Registers all click handlers. It also opens login when no username is stored, and setup
     * carries on after that call.
     */
    override fun setupListeners() {
        binding.includeAppBar.apply {
            ivRefresh?.setOnClickListener { }

            val username = UserPreferences.preferences?.getString("username", "") ?: ""
            if (username.isEmpty()) {
                openLogin(this@DashboardActivity)
            }

            // If a search result screen is showing, its search field is revealed and focused in
            // place. Otherwise a new StreamFragmentActivity opens in search mode for an "All"
            // category matching the current tab.
            SearchViewHandler.bind(ivSearch) {
                val curFragment = currentFragment
                if (curFragment != null && curFragment is SearchResultFragment) {

                    curFragment.binding.apply {
                        searchContainer.setVisible()
                        etSearch.requestFocus()
                    }
                } else {
                    val mModel = CategoryModel()
                    mModel.apply {
                        categoryName = getString(R.string.all)
                        categoryId = "-1"
                    }
                    intent.action = "action_search"
                    // Tabs 1, 2 and 3 map to movie, series and live; home, more and playlist fall
                    // back to movie.
                    mModel.categoryType = when (DashboardState.currentTab) {
                        1 -> "movie"
                        2 -> "series"
                        3 -> "live"
                        else -> "movie"
                    }

                    // Type and model are added twice, first as direct extras and then through
                    // putExtras under the same keys along with the action_search flag, so each key
                    // ends up with the same value.
                    val intent = Intent(this@DashboardActivity, StreamFragmentActivity::class.java).apply {
                        val bundle = Bundle()
                        bundle.putBoolean("action_search", true)
                        bundle.putString("type", mModel.categoryType)
                        bundle.putParcelable("model", mModel)

                        putExtra("type", mModel.categoryType)
                        putExtra("model", mModel)
                        putExtras(bundle)
                    }
                    startActivity(intent)
                }
            }

            // The drawer binding is nullable, so in a layout without a drawer this click does
            // nothing; otherwise it toggles the start drawer.
            ivMenu.setOnClickListener {
                binding.apply {
                    if (drawer?.isDrawerVisible(GravityCompat.START) == true) drawer?.closeDrawer(GravityCompat.START) else drawer?.openDrawer(
                        GravityCompat.START
                    )
                }
            }

            ivSort.setOnClickListener { }

            ivVpn.setOnClickListener { }
        }

        binding.includedBottomBar.apply {
            // Each tab click selects the tab, then makes the view focusable and requests focus
            // both normally and from touch mode, so D-pad navigation continues from the tab just
            // tapped.
            homeView.setOnClickListener {
                selectHome()
                homeView.apply {
                    isFocusable = true
                    requestFocus()
                    requestFocusFromTouch()
                }
            }

            movieView.apply {
                setOnClickListener {
                    selectMovie()
                    movieView.apply {
                        isFocusable = true
                        requestFocus()
                        requestFocusFromTouch()
                    }
                }
            }

            seriesView.apply {
                setOnClickListener {
                    selectSeries()
                    seriesView.apply {
                        isFocusable = true
                        requestFocus()
                        requestFocusFromTouch()
                    }
                }
            }

            liveView.setOnClickListener {
                selectLive()
                liveView.apply {
                    isFocusable = true
                    requestFocus()
                    requestFocusFromTouch()
                }
            }

            moreView.setOnClickListener {
                selectMore()
                moreView.apply {
                    isFocusable = true
                    requestFocus()
                    requestFocusFromTouch()
                }
            }

            // The playlist tab only sets tab 5, the title and its highlight; it neither replaces
            // the fragment nor changes currentFragment.
            playlistView.setOnClickListener {
                DashboardState.currentTab = 5
                updateTitle()
                updateTabSelection(isPlaylist = true)
            }
        }
    }

    override fun observeViewModel() {
        // No ViewModel observation needed in DashboardActivity
    }

    /**
     * Back closes an open drawer first and returns focus to the home tab. Otherwise it returns to
     * home from any other tab and asks to exit only on home. For example, back on the series tab
     * sets tab 0, and selectCategory then calls selectHome.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.drawer != null) {
            if (binding.drawer!!.isDrawerVisible(GravityCompat.START)) {
                // Drawer is open, so close it
                binding.drawer?.apply {
                    closeDrawers()
                    clearFocus()
                }
                binding.includedBottomBar.homeView.apply {
                    isFocusable = true
                    requestFocus()
                    requestFocusFromTouch()
                }
                return
            }
        }

        if (DashboardState.currentTab != 0) {
            DashboardState.currentTab = 0
            selectCategory()
        } else {
            ConfirmDialogs.showExit(this)
        }
    }

    /**
     * Starts a fresh DashboardActivity and finishes this one rather than adjusting the current
     * layout. The selected tab lives in DashboardState, outside the activity, so it carries over
     * to the new instance.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val baseIntent = Intent(this@DashboardActivity, DashboardActivity::class.java)
        startActivity(baseIntent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cache clearing stays on unless the preference is explicitly false.
        val autoClearCache = AppPrefs.preferences?.getBoolean("isAutoClearCache", true) ?: true
        if (autoClearCache) {
            clearCache(this, false)
        }
    }

    /**
     * Consumes the menu key release after moving focus to the home tab.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_MENU) {
            binding.includedBottomBar.apply {
                homeView.apply {
                    requestFocus()
                    requestFocusFromTouch()
                }
            }
            true
        } else {
            super.onKeyUp(keyCode, event)
        }

    }

    override fun onPause() {
        super.onPause()
        // A stored language other than English (compared ignoring case, default "en") is reapplied
        // on pause.
        val appLanguage = AppPrefs.preferences?.getString("language", "en") ?: "en"
        if (!appLanguage.equals("en", true)) {
            LanguageHelper.setLocale(this)
        }
        // Detaches the Cast state and session listeners added in onResume; exceptions are logged
        // so a Cast failure does not stop onPause.
        try {
            castStateListener?.let {
                castContext?.removeCastStateListener(it)
            }
            castContext?.sessionManager?.removeSessionManagerListener(sessionListener, CastSession::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("df", "$e")
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Clearing the flag before recreate keeps later restarts from rebuilding the activity
        // again until something sets the flag once more.
        if (DashboardState.needsRecreate) {
            DashboardState.needsRecreate = false
            recreate()
            binding.includedBottomBar.apply {
                homeView.apply {
                    requestFocus()
                    requestFocusFromTouch()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        try {
            // The live/playlist swap is refreshed first, which can switch a selected playlist tab
            // back to home.
            binding.includeAppBar.ivVpn.setGone()
            updateLiveTvVisibility()

            LanguageHelper.setLocale(this)
            // Phones and TVs show the menu icon, while tablets hide it; a device reported as both
            // TV and tablet is treated as a tablet.
            if (!isTv(this) && !isTablet(this)) binding.includeAppBar.ivMenu.setVisible()

            if (isTv(this) || isTablet(this)) {
                if (isTablet(this)) binding.includeAppBar.ivMenu.setGone() else binding.includeAppBar.ivMenu.setVisible()

                // Focus goes to the bottom-bar view of the saved tab; playlist (5) and unknown
                // values go to home.
                when (DashboardState.currentTab) {
                    0 -> {
                        binding.includedBottomBar.homeView.apply {
                            requestFocus()
                            requestFocusFromTouch()
                        }
                    }

                    1 -> binding.includedBottomBar.movieView.requestFocus()
                    2 -> binding.includedBottomBar.seriesView.requestFocus()
                    3 -> binding.includedBottomBar.liveView.requestFocus()
                    4 -> binding.includedBottomBar.moreView.requestFocus()
                    else -> binding.includedBottomBar.apply {
                        homeView.apply {
                            requestFocus()
                            requestFocusFromTouch()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

        try {
            // Cast listeners are attached only off TV, matching setupContent, where castContext
            // stays null on TV.
            if (!isTv(this)) {
                castStateListener?.let {
                    castContext?.addCastStateListener(it)
                }
                castContext?.sessionManager?.addSessionManagerListener(sessionListener, CastSession::class.java)

                // Picks up a session that was already connected before this activity resumed.
                if (castSession == null) {
                    castSession = CastContext.getSharedInstance()?.sessionManager?.currentCastSession
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers the session listener through the shared context before the base onStart runs; a
     * failure to get the context is only logged.
     */
    override fun onStart() {
        try {
            CastContext.getSharedInstance()?.sessionManager
                ?.addSessionManagerListener(sessionListener, CastSession::class.java)
        } catch (e: Exception) {
            Log.e("df", "$e")
        }

        super.onStart()
    }

    /**
     * Mirrors onStart: the listener is removed before the base onStop runs.
     */
    override fun onStop() {
        try {
            CastContext.getSharedInstance()?.sessionManager
                ?.removeSessionManagerListener(sessionListener, CastSession::class.java)
        } catch (e: Exception) {
            Log.e("df", "$e")
        }
        super.onStop()
    }

    /**
     * Builds the first screen in order: a full-screen window, a login redirect on empty
     * credentials, Cast setup off TV, the saved tab through selectCategory, the drawer menu
     * fragment and the activity log call.
     */
    override fun setupContent() {
        // Initiate Window
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        onViewsReady()

        // Initiate logic
        val username = UserPreferences.preferences?.getString("username", "") ?: ""
        val password = UserPreferences.preferences?.getString("password", "") ?: ""
        val url = UserPreferences.preferences?.getString("url", "") ?: ""
        // An empty value in any one of the three keys opens login, and setup still continues
        // afterwards.
        if (username.isEmpty() || password.isEmpty() || url.isEmpty()) {
            openLogin(this@DashboardActivity)
        }

        // Cast icon
        binding.includeAppBar.ivCast?.setGone()

        // Cast Media Session
        if (!isTv(this)) {
            try {
                castContext = CastContext.getSharedInstance()

                // The button is wired to Cast route selection but kept hidden.
                mediaRouteButton = findViewById(R.id.media_route_button)
                mediaRouteButton?.setGone()

                mediaRouteButton?.let { CastButtonFactory.setUpMediaRouteButton(applicationContext, it) }
                castStateListener = CastStateListener { }
            } catch (ex: Exception) {
                ex.printStackTrace()
                Log.e("df", "$ex")
            }
        }

        // Reopens whichever tab DashboardState holds; 5 and unknown values open home.
        selectCategory()
        // True only for exactly SCREENLAYOUT_SIZE_LARGE; an xlarge screen gives false because its
        // masked value differs.
        val isLargeScreen =
            (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE

        // On TV the drawer menu is attached only for large screens. Elsewhere it is attached
        // whenever the layout has llDrawer, in place of one restored with a recreated activity.
        if (isTv(this)) {
            if (isLargeScreen) {
                binding.llDrawer?.let {
                    val moreFragment = MoreFragment()
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.llDrawer, moreFragment)
                        .commit()
                }
            }
        } else {
            binding.llDrawer?.let {
                val moreFragment = MoreFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.llDrawer, moreFragment)
                    .commit()
            }
        }

        // Log Activity
        if (!isFeatureEnabled()) {
            // Runs only when isFeatureEnabled() is false. The response is observed with an empty
            // handler, and logActivity(false) is launched in the view model's scope, so the call
            // is tied to the view model rather than to this activity.
            logViewModel.logActivityResponse.observeData(this) { }

            val viewModel = logViewModel
            viewModel.viewModelScope.launch {
                viewModel.logActivity(false)
            }
        }
    }

    /**
     * R.id.container holds the given fragment alone; currentFragment tracks it.
     */
    fun replaceFragment(fragment: Fragment) {
        // replace removes every fragment in the container before adding the new one, and commit
        // schedules the change instead of applying it at once.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    /**
     * hideLiveTv swaps the live tab for the playlist tab. When live is shown again while playlist
     * (tab 5) is selected, home is selected, since the playlist tab is about to be hidden.
     */
    fun updateLiveTvVisibility() {
        val isHideLiveTV = AppPrefs.preferences?.getBoolean("hideLiveTv", false) ?: false

        binding.includedBottomBar.apply {
            if (isHideLiveTV) {
                liveView.setGone()
                playlistView.setVisible()
            } else {
                if (DashboardState.currentTab == 5) {
                    selectHome()
                }
                liveView.setVisible()
                playlistView.setGone()
            }
        }
    }

    /**
     * Maps DashboardState.currentTab to its select method; 5 has no branch here and opens home, so
     * the playlist tab is not restored.
     */
    fun selectCategory() {
        when (DashboardState.currentTab) {
            0 -> selectHome()
            1 -> selectMovie()
            2 -> selectSeries()
            3 -> selectLive()
            4 -> selectMore()
            else -> selectHome()
        }
    }

    /**
     * Hides sort, search and the app bar. updateTitle for tab 0 then calls setToolbarTitle with
     * view type 0 and VISIBLE, so the app bar ends up shown with a transparent background.
     */
    fun selectHome() {
        binding.apply {
            includeAppBar.ivSort.setGone()
            includeAppBar.ivSearch.setGone()
            includeAppBar.appBar.setGone()

            DashboardState.currentTab = 0
            updateTitle()

            updateTabSelection(isHome = true)
            // Request focus for "homeView"
            includedBottomBar.homeView.requestFocus()
            // A new HomeFragment is built on every call, so reselecting home rebuilds its content.
            currentFragment = HomeFragment()
            currentFragment?.let { replaceFragment(it) }
            // Apply scale animation using ObjectAnimator
            val logoImageView = binding.includedBottomBar.ivHome
            // Scales the home icon to 1.2 and back: 300 ms up, then one reversed repeat of 300 ms
            // down.
            ObjectAnimator.ofPropertyValuesHolder(
                logoImageView,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f)
            ).apply {
                cancel()
                duration = animationDuration.toLong()
                repeatCount = 1
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
        }
    }

    /**
     * Selects tab 3 and loads its fragment from liveDashboardView; with auto-play on, it also
     * replays the user's most recent live stream.
     */
    fun selectLive() {
        binding.apply {
            DashboardState.currentTab = 3
            updateTitle()

            updateTabSelection(isLive = true)
            loadDashboardFragment(AppPrefs.preferences?.getInt("liveDashboardView", 2) ?: 2, "live")

            val autoPlayLiveTV = AppPrefs.preferences?.getBoolean("auto_play_live_channel", false) ?: false

            if (autoPlayLiveTV) {
                // Stays null when no row matches or the query fails, and then nothing is played.
                var result: Any? = null
                val db = recentWatchDataBase
                db.database = db.writableDatabase
                // Rows are filtered by the stored userId (default "-1") and by stream_type live,
                // newest id first; LIMIT 1 means the loop runs at most once.
                val userId = AppPrefs.preferences?.getString("userId", "-1") ?: "-1"
                val selectQuery =
                    "SELECT * FROM table_recent_watches WHERE userid=? AND stream_type='live' ORDER BY id DESC LIMIT 1"

                // Query errors are caught and logged, so the tab still opens.
                try {
                    db.database?.rawQuery(selectQuery, arrayOf(userId))?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                result = RecentWatchDatabase.fromCursor(cursor)
                            } while (cursor.moveToNext())
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    db.logError(e.cause.toString())
                }

                result?.let {
                    // Progress shows at once, and playback follows 2000 ms later on the main
                    // looper.
                    ProgressUtils.showProgress(this@DashboardActivity)
                    // Start the last watched live channel after a short delay
                    Handler(Looper.getMainLooper()).postDelayed({
                        playLiveStream(this@DashboardActivity, it)
                    }, 2000L)
                }
            }

        }
    }

    /**
     * Same pattern as selectLive without auto-play: tab 1, a fragment chosen by
     * movieDashboardContentView (default 2), then the icon bounce.
     */
    fun selectMovie() {
        binding.apply {
            DashboardState.currentTab = 1
            updateTitle()

            updateTabSelection(isMovie = true)
            loadDashboardFragment(AppPrefs.preferences?.getInt("movieDashboardContentView", 2) ?: 2, "movie")

            // Apply scale animation using ObjectAnimator
            val logoImageView = binding.includedBottomBar.ivMovie
            ObjectAnimator.ofPropertyValuesHolder(
                logoImageView,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f)
            ).apply {
                cancel()
                duration = animationDuration.toLong()
                repeatCount = 1
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
        }
    }

    /**
     * Tab 2, with the fragment chosen by seriesDashboardContentView; otherwise the same as
     * selectMovie.
     */
    fun selectSeries() {
        binding.apply {
            DashboardState.currentTab = 2
            updateTitle()

            updateTabSelection(isSeries = true)
            loadDashboardFragment(AppPrefs.preferences?.getInt("seriesDashboardContentView", 2) ?: 2, "series")
            // Apply scale animation using ObjectAnimator
            val logoImageView = binding.includedBottomBar.ivSeries
            ObjectAnimator.ofPropertyValuesHolder(
                logoImageView,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f)
            ).apply {
                cancel()
                duration = animationDuration.toLong()
                repeatCount = 1
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
        }
    }

    /**
     * Tab 4 shows a fresh MoreFragment directly instead of going through loadDashboardFragment.
     */
    fun selectMore() {
        binding.apply {
            DashboardState.currentTab = 4
            updateTitle()

            updateTabSelection(isMore = true)
            currentFragment = MoreFragment()
            currentFragment?.let { replaceFragment(it) }
            // Apply scale animation using ObjectAnimator
            val logoImageView = binding.includedBottomBar.ivMore
            ObjectAnimator.ofPropertyValuesHolder(
                logoImageView,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f)
            ).apply {
                cancel()
                duration = animationDuration.toLong()
                repeatCount = 1
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
        }
    }

    /***************
     ** Cast
     */
    inner class CastSessionListener : SessionManagerListener<CastSession> {
        /**
         * The stored session is cleared only when the ended session is the same object, so an
         * older session ending does not drop a newer one. invalidateOptionsMenu asks for the
         * options menu to be rebuilt.
         */
        override fun onSessionEnded(session: CastSession, error: Int) {
            if (session === castSession) {
                castSession = null
            }
            invalidateOptionsMenu()
        }

        /**
         * Resumed and started sessions both become the current castSession.
         */
        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            castSession = session
            invalidateOptionsMenu()
        }

        override fun onSessionStarted(session: CastSession, sessionId: String) {
            castSession = session
            invalidateOptionsMenu()
        }

        /**
         * The remaining callbacks need no action here.
         */
        override fun onSessionEnding(session: CastSession) { }
        override fun onSessionResuming(session: CastSession, sessionId: String) { }
        override fun onSessionStartFailed(session: CastSession, error: Int) { }
        override fun onSessionStarting(session: CastSession) { }
        override fun onSessionSuspended(session: CastSession, reason: Int) { }
        override fun onSessionResumeFailed(session: CastSession, error: Int) { }
    }
}
