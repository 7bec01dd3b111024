/*
 * Robolectric tests that drive the dashboard, home rows, category lists, search, movie and series
 * detail, trailer and more-menu screens. Each test gets a fresh PanelServer from the property
 * initializer. Through login it also gets saved credentials pointing at that server, plus two
 * categories and two streams per stream type in the app's own databases. Expectations such as a
 * movie named "Fast Road" or the genre "Comedy" are not in that local data. Screens are built with
 * Robolectric.buildActivity, driven through their bindings, and checked through the
 * started-activity queue, dialogs, toasts and databases.
 */
package t

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.daltavex.HomeFragment
import app.daltavex.PlaylistFragment
import app.daltavex.SearchFragment
import app.daltavex.SearchResultFragment
import cache.EpisodeCache
import com.hardy.stream.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.velbevel.devplayer.activities.DashboardActivity
import com.velbevel.devplayer.activities.MovieDetailActivity
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.activities.StreamFragmentActivity
import com.velbevel.devplayer.activities.WelcomeActivity
import com.velbevel.devplayer.activities.YouTubePlayerActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import data.RecentWatchDatabase
import database.ParentalControlDataBase
import database.StreamDatabase
import java.io.File
import java.time.Duration
import loaders.RecordingLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import panel.PanelServer
import preferences.UserPreferences
import prefs.AppPrefs
import utils.DashboardState

/** Dashboard, home, lists, search and detail screens on data filled through the app's databases. */
@RunWith(RobolectricTestRunner::class)
class BrowsingTest {
    /**
     * This is a getter rather than a stored value, so every use reads the application Robolectric
     * created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs main-looper tasks due within s seconds of simulated time; with the default 0 it runs
     * only what is already due.
     */
    private fun idle(s: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    /**
     * Pops the next started intent, so each call consumes one start. It returns null when nothing
     * was started.
     */
    private fun next() = shadowOf(app).nextStartedActivity?.component?.className
    /**
     * Writes all pairs in one synchronous commit. Int and Boolean keep their types, and anything
     * else is stored as its string form, so "1" is saved as a string.
     */
    private fun set(vararg kv: Pair<String, Any>) = AppPrefs.prefs!!.edit().apply {
        for ((k, v) in kv) if (v is Int) putInt(k, v) else if (v is Boolean) putBoolean(k, v) else putString(k, "$v")
    }.commit()

    private fun stream(type: String, id: String, name: String, cat: String = "10") = StreamDataModel().apply {
        streamType = type; streamId = id; cover = "file:///c$id"; seriesId = id; this.name = name; categoryId = cat
    }

    private val player = StreamLiveExoIJKPlayerActivity::class.java.name
    /**
     * The favourites list of user "1", read fresh from the database on every call.
     */
    private fun fav() = StreamDatabase(app).use { it.getList("1", StreamDatabase.FAVOURITE) }
    /**
     * The cast expects the toast's view to be a TextView, as ToastHelper builds it.
     */
    private fun toast() = (ShadowToast.getLatestToast().view as TextView).text
    /**
     * Polls up to 201 times, idling the looper and then sleeping 50 ms, which gives background
     * loads about ten seconds. The final assertTrue fails the test if the condition never held.
     */
    private fun until(c: () -> Boolean) {
        for (i in 0..200) { idle(); if (c()) return; Thread.sleep(50) }
        assertTrue(c())
    }
    /**
     * Creates and binds a new holder for position i, so a row can be clicked without a layout
     * pass. The returned view is not attached to the RecyclerView, and the unchecked cast lets any
     * adapter be driven this way.
     */
    @Suppress("UNCHECKED_CAST")
    private fun item(rv: RecyclerView, i: Int): View = (rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).let { a ->
        a.createViewHolder(rv, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView
    }
    /**
     * Depth-first search that returns this view if it matches, otherwise the first matching
     * descendant, or null.
     */
    private fun <T> View.first(c: Class<T>): T? =
        if (c.isInstance(this)) c.cast(this) else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.first(c) }
    /**
     * Throws ClassCastException if the latest dialog is not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Idles first so the PIN dialog is showing, then types p into its first EditText and presses
     * the dialog's getButton(-1).
     */
    private fun pin(p: String) = idle().let { dialog() }.run { window!!.decorView.first(EditText::class.java)!!.setText(p); getButton(-1).performClick() }

    /**
     * Every test instance starts its own server here; login stores its url, and stop shuts it
     * after each test.
     */
    private val panel = PanelServer(0).start()

    @After
    fun stop() = panel.stop()

    /**
     * Runs before every test. It clears the static view model factory, resets the dashboard tab
     * and saves credentials for the server. For each type it seeds categories "10" and "20" with
     * two streams, n1 in "10" and n2 in "20": movies 101 and 102, series 201 and 202, live 301 and
     * 302.
     */
    @Before
    fun login() {
        // lifecycle keeps its view model factory, with the first test's application, in a static
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // currentTab is static and would otherwise carry the previous test's tab into this one.
        DashboardState.currentTab = 0
        UserPreferences.putString("username", "demo")
        UserPreferences.putString("password", "secret")
        UserPreferences.putString("url", panel.url)
        set("userId" to "1")
        StreamDatabase(app).use { db ->
            for ((t, n) in listOf("movie" to 10, "series" to 20, "live" to 30)) {
                db.saveCategories("1", t, listOf(CategoryModel("10", "Action $t", t), CategoryModel("20", "Drama $t", t)))
                db.saveStreams("1", t, listOf(stream(t, "${n}1", "Alpha $t"), stream(t, "${n}2", "Beta $t", "20")))
            }
        }
    }

    @Test
    fun dashboardTabsBackMenuAndAutoPlay() {
        set("movieDashboardContentView" to 3, "liveDashboardView" to 1, "auto_play_live_channel" to true)
        // A recently watched live channel is stored before the dashboard opens. With
        // auto_play_live_channel on, opening the live tab is then expected to start the player.
        RecentWatchDatabase(app).use { it.addRecent("1", stream("live", "302", "Beta live")) }
        val a = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val b = a.binding
        // Reads the container on each call because every tab switch replaces the fragment in it.
        fun shown() = a.supportFragmentManager.findFragmentById(R.id.container)
        b.includedBottomBar.seriesView.performClick(); idle()
        assertEquals("Series", b.includeAppBar.tvTitle.text)
        assertTrue(b.includeAppBar.tvDate.text.isNotEmpty() && b.includeAppBar.tvTime.text.isNotEmpty())
        assertTrue(shown() is SearchFragment)
        b.includedBottomBar.movieView.performClick(); idle()
        assertTrue(shown() is SearchResultFragment)
        // Advances three seconds of looper time so delayed work started by the live tab runs
        // before next() is checked.
        b.includedBottomBar.liveView.performClick(); idle(3)
        assertTrue(shown() is PlaylistFragment)
        assertEquals(player, next())
        // Live TV is not hidden here, so the live tab shows and the playlist tab stays gone; the
        // hideLiveTv test checks the reverse.
        assertEquals(View.VISIBLE, b.includedBottomBar.liveView.visibility)
        assertEquals(View.GONE, b.includedBottomBar.playlistView.visibility)

        // With the drawer open, back only closes the drawer and leaves the live tab selected.
        b.drawer!!.openDrawer(GravityCompat.START, false)
        a.onBackPressed()
        assertEquals(3, DashboardState.currentTab)
        b.drawer!!.closeDrawer(GravityCompat.START, false)
        // With the drawer closed, back from the live tab returns to home, and the container holds
        // one fragment rather than a back stack.
        a.onBackPressed(); idle()
        assertEquals(0, DashboardState.currentTab)
        assertEquals(1, a.supportFragmentManager.fragments.count { it.id == R.id.container })
        // Back on the home tab shows a dialog instead of finishing.
        a.onBackPressed(); idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        b.includedBottomBar.moreView.performClick()
        // The menu key is consumed and moves focus to the home tab.
        assertTrue(a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)))
        assertTrue(b.includedBottomBar.homeView.isFocused)
        // After recreate the drawer has exactly one fragment, so the restored one is not
        // duplicated.
        val again = Robolectric.buildActivity(DashboardActivity::class.java).setup().recreate().get()
        assertEquals(1, again.supportFragmentManager.fragments.count { it.id == R.id.llDrawer })
    }

    @Test
    fun hiddenLiveTvEmptyHomeAndNoLogin() {
        set("hideLiveTv" to true)
        // Removes the seeded streams, so the home screen has nothing to show in its recent movie
        // row or backdrop.
        StreamDatabase(app).use { it.clearImported("1") }
        val a = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val b = a.binding
        val h = (a.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment).binding
        until { h.llOuterRecentMovie.visibility == View.GONE && h.backdropView.visibility == View.GONE }
        assertEquals(View.GONE, b.includedBottomBar.liveView.visibility)
        b.includedBottomBar.playlistView.performClick()
        assertEquals("Playlist", b.includeAppBar.tvTitle.text)
        // With the password cleared, a freshly built dashboard starts the welcome screen instead.
        UserPreferences.putString("password", "")
        Robolectric.buildActivity(DashboardActivity::class.java).setup()
        assertEquals(WelcomeActivity::class.java.name, next())
    }

    @Test
    fun homeRowsAndActions() {
        RecentWatchDatabase(app).use {
            it.addRecent("1", stream("movie", "102", "Beta movie"))
            // The series is stored with a different streamId from its seriesId, 2011 against 201.
            it.addRecent("1", stream("series", "201", "Alpha series").apply { streamId = "2011" })
        }
        StreamDatabase(app).use { it.addToList("1", "Kids", stream("movie", "101", "Alpha movie")) }
        val a = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val h = (a.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment).binding
        until { h.recyclerViewRecentWatchMovie.adapter != null && h.recyclerViewPlaylist.adapter?.itemCount == 1 }
        // The banner pager has four pages.
        assertEquals(4, h.viewPager.adapter!!.count)
        // This row has the two seeded series, not the single watched one.
        assertEquals(2, h.recyclerViewRecentSeries.adapter!!.itemCount)
        item(h.recyclerViewRecentSeries, 0).performClick()
        assertEquals(SeriesDetailActivity::class.java.name, next())
        item(h.recyclerViewRecentMovie, 0).performClick()
        assertEquals(player, next())

        // A locked stream with no PIN set still plays directly.
        ParentalControlDataBase(app).use { it.setStreamLocked("movie", "101", true) }
        item(h.recyclerViewRecentMovie, 1).performClick()
        assertEquals(player, next())
        // Once a PIN exists, the same click opens a PIN dialog. A wrong PIN starts nothing, and
        // the right one starts the player.
        ParentalControlDataBase(app).use { it.setPassword("1234") }
        item(h.recyclerViewRecentMovie, 1).performClick()
        pin("9"); assertEquals(null, next())
        pin("1234"); assertEquals(player, next())
        // a locked series asks for the PIN from the recently watched row too
        ParentalControlDataBase(app).use { it.setStreamLocked("series", "201", true) }
        item(h.recyclerViewRecentWatchSeries, 0).performClick()
        assertEquals(null, next())
        pin("1234"); assertEquals(SeriesDetailActivity::class.java.name, next())

        // The "Kids" playlist row opens a stream list screen. The next line builds it from the
        // started intent and consumes that intent.
        item(h.recyclerViewPlaylist, 0).performClick()
        val kids = Robolectric.buildActivity(StreamFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        until { (kids.supportFragmentManager.fragments[0] as SearchFragment).binding.recyclerView.adapter?.itemCount == 1 }

        // The favourite icon on the first banner page adds one favourite, which also appears in
        // the favourite movie row.
        h.viewPager.first(ViewGroup::class.java)!!.findViewById<View>(R.id.ivFavourite).performClick()
        until { fav().size == 1 && h.recyclerViewMoviefav.adapter?.itemCount == 1 }
        // Long-press opens a dialog whose first option adds the movie as a second favourite.
        item(h.recyclerViewRecentMovie, 1).performLongClick()
        dialog().listView.performItemClick(null, 0, 0)
        until { fav().size == 2 && h.recyclerViewMoviefav.adapter?.itemCount == 2 }
        // Long-pressing the first recently watched movie is expected to leave only 101 stored as
        // recent.
        item(h.recyclerViewRecentWatchMovie, 0).performLongClick()
        until { RecentWatchDatabase(app).use { it.getRecent("1", "movie").map { s -> s.streamId } } == listOf("101") }
        // no movie or series with a picture: the banner pager shows the movie and series rows
        (a.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment).viewModel.bannerStreams.value = ArrayList()
        assertEquals(View.VISIBLE, h.backdropView.visibility)
        assertEquals(4, h.viewPager.adapter!!.count)
    }

    @Test
    fun listsSearchBarAndSearchScreen() {
        set("liveDashboardView" to 1, "movieDashboardContentView" to 3)
        val a = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // An unchecked generic cast, so each caller names the fragment type it expects in the
        // container.
        fun <T> shown() = a.supportFragmentManager.findFragmentById(R.id.container) as T
        a.binding.includedBottomBar.liveView.performClick(); idle()
        val list = shown<PlaylistFragment>().binding.recyclerView
        // The live tab's list is expected to hold four rows.
        until { list.adapter?.itemCount == 4 }
        // Row 2 opens a stream list screen whose single stream is then filtered by the search bar.
        item(list, 2).performClick()
        val open = shadowOf(app).nextStartedActivity
        val s = Robolectric.buildActivity(StreamFragmentActivity::class.java, open).setup().get()
        val f = s.supportFragmentManager.fragments[0] as SearchFragment
        until { f.binding.recyclerView.adapter?.itemCount == 1 }
        f.binding.includeSearch.ivSearch.performClick()
        assertEquals(View.VISIBLE, f.binding.includeSearch.searchLayout.visibility)
        // "zz" matches nothing, so the list empties and the no-data view shows.
        f.binding.includeSearch.etSearchText.setText("zz")
        assertEquals(0, f.binding.recyclerView.adapter!!.itemCount)
        assertEquals(View.VISIBLE, f.binding.tvNoData.visibility)
        // "ALP" still finds "Alpha live", so matching ignores case.
        f.binding.includeSearch.etSearchText.setText("ALP")
        item(f.binding.recyclerView, 0).performClick()
        assertEquals(player, next())

        a.binding.includedBottomBar.movieView.performClick(); idle()
        val r = shown<SearchResultFragment>().binding
        // "beta" matches only "Beta movie" among the seeded movies.
        r.etSearch.setText("beta")
        until { r.recyclerView.adapter?.itemCount == 1 }
        a.binding.includedBottomBar.seriesView.performClick()
        // Only on the series tab is the app bar's search icon expected to be visible.
        assertEquals(View.VISIBLE, a.binding.includeAppBar.ivSearch.visibility)
        a.binding.includeAppBar.ivSearch.performClick()
        val search = Robolectric.buildActivity(StreamFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val g = search.supportFragmentManager.fragments[0] as SearchFragment
        // The search screen opens with both seeded series listed and its search bar already
        // showing.
        until { g.binding.recyclerView.adapter?.itemCount == 2 }
        assertEquals(View.VISIBLE, g.binding.includeSearch.searchLayout.visibility)
        item(g.binding.recyclerView, 0).performClick()
        assertEquals(SeriesDetailActivity::class.java.name, next())
    }

    @Test
    fun hideSettingsTrimCategoryListsAndNames() {
        set("movieDashboardContentView" to 1, "seriesDashboardContentView" to 1, "hideFavMovie" to true,
            "hideAllSeriesCat" to true, "isHideSeriesName" to true)
        val a = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val h = (a.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment).binding
        until { h.recyclerViewRecentMovie.adapter != null && h.recyclerViewRecentSeries.adapter != null }
        assertEquals(View.VISIBLE, item(h.recyclerViewRecentMovie, 0).findViewById<View>(R.id.tvName).visibility)
        assertEquals(View.GONE, item(h.recyclerViewRecentSeries, 0).findViewById<View>(R.id.tvName).visibility)
        // Clicks the tab, then reads the container's fresh PlaylistFragment and binds every row to
        // collect its name.
        fun names(tab: View): List<String> {
            tab.performClick(); idle()
            val list = (a.supportFragmentManager.findFragmentById(R.id.container) as PlaylistFragment).binding.recyclerView
            until { list.adapter != null }
            return (0 until list.adapter!!.itemCount).map { item(list, it).findViewById<TextView>(R.id.tvName).text.toString() }
        }
        // hideFavMovie drops the favourites row from the movie list, which starts at "All".
        assertEquals(listOf("All", "Action movie", "Drama movie"), names(a.binding.includedBottomBar.movieView))
        // hideAllSeriesCat drops "All" from the series list, which starts at "Favorites".
        assertEquals(listOf("Favorites", "Action series", "Drama series"), names(a.binding.includedBottomBar.seriesView))
    }

    /**
     * A null model is allowed so the missing-extra case can be tested.
     */
    private fun movie(m: StreamDataModel?) =
        Robolectric.buildActivity(MovieDetailActivity::class.java, Intent(app, MovieDetailActivity::class.java).putExtra("model", m)).setup().get()

    @Test
    fun movieDetail() {
        // Stores a resume position of 330 s for movie 101.
        RecentWatchDatabase(app).use { it.addRecent("1", stream("movie", "101", "A").apply { seekTime = 330_000 }) }
        // The related list may come before the screen names its movie: that movie is still left out.
        val vm = MovieSeriesViewModel(app).apply { loadMovieDetails("10", "movie", "movie", 15) }
        // Sleeps 50 ms on each pass where the main looper has nothing queued, at most about ten
        // seconds, giving the detail load time to post its result.
        for (i in 0..200) if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(50)
        vm.loadStreamDetails(stream("movie", "101", "Alpha movie"))
        // Category "10" holds only movie 101, so once 101 is excluded the related list is empty.
        until { vm.relatedVideos.value?.isEmpty() == true }
        // Opening 101 under category "20" leaves 102 as the one related movie. The name "Fast
        // Road" and the genre asserted below are not the local stream's.
        val d = movie(stream("movie", "101", "Alpha movie", "20").apply { trailer = "yt1" })
        val b = d.binding
        val act = b.includeFavPlaylistTrailerLayout!!
        until { b.includeInfo.tvGenre.text == "Action" && b.recyclerView!!.adapter?.itemCount == 1 }
        assertEquals("Fast Road", b.tvName.text)
        b.includeInfo.ivFavouriteHeart.performClick()
        until { d.isFavourite }
        // Play resumes from the stored recent position, and the stored position is left unchanged.
        b.includeTopDetails!!.ivPlay.performClick()
        until { shadowOf(app).peekNextStartedActivity()?.component?.className == player }
        assertEquals(330_000L, shadowOf(app).nextStartedActivity.getParcelableExtra<StreamDataModel>("model")!!.seekTime)
        assertEquals(330_000L, RecentWatchDatabase(app).use { it.getRecent("1", "movie")[0].seekTime })
        // played on to 400 s, then play pressed twice: one start, at the new position
        RecentWatchDatabase(app).use { it.addRecent("1", stream("movie", "101", "A").apply { seekTime = 400_000 }) }
        repeat(2) { b.includeTopDetails!!.ivPlay.performClick() }
        until { shadowOf(app).peekNextStartedActivity() != null }
        // The extra wait gives a second start time to appear, and the null check after it proves
        // the double press started only once.
        Thread.sleep(200); idle()
        assertEquals(400_000L, shadowOf(app).nextStartedActivity.getParcelableExtra<StreamDataModel>("model")!!.seekTime)
        assertEquals(null, next())
        act.layoutWatchTrailer.performClick()
        assertEquals(YouTubePlayerActivity::class.java.name, next())
        act.layoutPlaylist.performClick(); idle()
        // Typing a name into the playlist dialog and confirming creates a playlist of that name
        // for user "1".
        dialog().run { window!!.decorView.first(EditText::class.java)!!.setText("Mine"); getButton(-1).performClick() }; idle()
        assertEquals(listOf("Mine"), StreamDatabase(app).use { it.getPlaylistNames("1") })
        act.layoutDownload.performClick()
        // The download is named after the title shown on screen, not the local stream name.
        until { File(RecordingLoader.folder(d, "Downloads"), "Fast Road.mp4").exists() }
        act.layoutInfo.performClick()
        // After the info view opens, the first back is absorbed and only the second finishes the
        // screen.
        d.onBackPressedDispatcher.onBackPressed()
        assertTrue(!d.isFinishing)
        d.onBackPressedDispatcher.onBackPressed()
        assertTrue(d.isFinishing)
    }

    @Test
    fun movieTrailerRulesAndMissingExtras() {
        // Without a "model" extra the screen finishes at once.
        assertTrue(movie(null).isFinishing)
        movie(stream("movie", "102", "Beta movie")).binding.includeFavPlaylistTrailerLayout!!.layoutWatchTrailer.performClick()
        // Movie 102 has no trailer, so pressing the trailer button only shows this toast.
        assertEquals(app.getString(R.string.no_trailer_error), toast())
        set("enableMovieTrailer" to true)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Combined with enableMovieTrailer, this sets the active network's capabilities before the
        // screen opens; the in-page trailer view is then expected to be visible.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(12) })
        val b = movie(stream("movie", "103", "Gamma", "20").apply { trailer = "yt3" }).binding
        until { b.includeInfo.tvGenre.text == "Comedy" }
        assertEquals(View.VISIBLE, b.youtubePlayerView!!.visibility)
    }

    @Test
    fun seriesDetail() {
        set("seriesItemViewType" to 2)
        // A watched episode from season 2 makes the screen open on that season.
        RecentWatchDatabase(app).use { it.addRecent("1", stream("series", "201", "H").apply { episodeId = "2021"; seasonNumber = 2 }) }
        val d = Robolectric.buildActivity(SeriesDetailActivity::class.java,
            Intent(app, SeriesDetailActivity::class.java).putExtra("model", stream("series", "201", "Alpha series").apply { plot = "Plot" })).setup().get()
        val b = d.binding
        until { b.recyclerView.adapter?.itemCount == 1 && b.includeInfoLayout.tvGenre.text == "Drama" }
        assertEquals("Plot", b.includeInfoLayout.tvDescription.text.toString())
        // Series show the favourite button but hide the trailer button.
        assertEquals(listOf(View.VISIBLE, View.GONE), b.includeFavPlaylistTrailerLayout.run { listOf(layoutFavourite.visibility, layoutWatchTrailer.visibility) })
        assertTrue(b.tvSeasonTitle.text.endsWith("2"))
        // seriesItemViewType 2 gives a two-column grid.
        assertEquals(2, (b.recyclerView.layoutManager as GridLayoutManager).spanCount)
        // The season picker's first entry is expected to list two episodes.
        b.ivDown.performClick()
        item(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick()
        assertEquals(2, b.recyclerView.adapter!!.itemCount)
        item(b.recyclerView, 1).performClick()
        assertEquals(player, next())
        b.includeFavPlaylistTrailerLayout.layoutFavourite.performClick()
        until { fav().size == 1 }
        // The sort dialog's third option is expected to put "Storm" first in the shared
        // EpisodeCache.
        idle(2); b.ivSort!!.performClick(); idle()
        dialog().listView.performItemClick(null, 2, 2); idle()
        assertEquals("Storm", EpisodeCache.episodes!![0].title)
        // The trailer layout is hidden but still clickable here, and with no trailer the click
        // only toasts.
        b.includeFavPlaylistTrailerLayout.layoutWatchTrailer.performClick()
        assertEquals(app.getString(R.string.no_trailer), toast())
    }

    @Test
    fun trailerScreenPlaysItsId() {
        val t = Robolectric.buildActivity(YouTubePlayerActivity::class.java, Intent().putExtra("youtube_trailer", "yt9")).setup().get()
        // A connectivity broadcast lets the player view continue its start-up.
        t.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); idle()
        // The trailer player renders into a WebView, and its JavaScript bridge is driven by hand
        // to report the API and player as ready.
        val web = t.binding.youtubePlayerView.first(WebView::class.java)!!
        (shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge).run { sendYouTubeIFrameAPIReady(); sendReady() }
        idle()
        // Once ready, the player loads the id passed in the extra.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("loadVideo('yt9'"))
    }

    @Test
    fun moreOpensEachScreen() {
        val a = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        a.binding.includedBottomBar.moreView.performClick(); idle()
        val rows = a.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
            .findViewById<ViewGroup>(R.id.menuContainer).children.toList()
        // Every menu row is clicked in turn, and the intent it started is popped.
        val opened = rows.map { it.performClick(); shadowOf(app).nextStartedActivity }
        assertTrue(opened.all { app.packageManager.resolveActivity(it, 0) != null })
        // Rows are counted as distinct by screen class plus action, so 19 different destinations
        // are expected.
        assertEquals(19, opened.map { it.component!!.className + it.action }.distinct().size)
    }
}
