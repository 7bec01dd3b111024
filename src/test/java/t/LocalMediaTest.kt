/*
 * Robolectric tests for the local media screen: permission request and refusal panels, the video
 * and audio tabs, the rate-us dialog, landscape fullscreen and the storage gate. They also cover
 * the folder list's counts, search, sort, grid toggle and refresh. A fake MediaStore provider,
 * Media, answers queries from the static paths map, so each test fills paths and registers the
 * provider before opening MainActivity. setUp resets preferences and the static tab index, open
 * builds the activity, and folders waits for loading to end before rows reads the bound rows.
 */
package t

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.Button
import com.velbevel.ndplayer.activities.LocalMediaTab
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.FolderAdapter
import app.folders.FolderListFragment
import com.hardy.stream.R
import com.velbevel.devplayer.activities.Check123Activity
import com.velbevel.ndplayer.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import prefs.PrefStore
import utils.PermissionUtils

/** Local media (MainActivity): permission screens, tabs, rate-us, gate; the video and audio folders. */
@RunWith(RobolectricTestRunner::class)
class LocalMediaTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val perms = PermissionUtils.requiredPermissions()

    /** MediaStore with the files of [paths]: "video" or "audio" to their paths. */
    class Media : ContentProvider() {
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(p).apply { paths[uri.pathSegments[1]]?.forEach { addRow(arrayOf(it.substringAfterLast('/'), it, it.length, 0, "", 0)) } }
        override fun onCreate() = true
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, v: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /**
     * The provider is created by Robolectric, not by the test, so the data it serves must be
     * static; setUp clears it.
     */
    companion object { val paths = HashMap<String, MutableList<String>>() }

    @Before
    fun setUp() {
        PrefStore.init(app)
        // The selected tab is static and would otherwise carry over from the previous test.
        LocalMediaTab.selected = 0
        paths.clear()
        // Mounted storage is required; with it removed, the screen diverts to the check screen, as
        // refusalGateOrientationAndRateUs shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        AppPrefs.putInt("RateUsCount", 0)
        AppPrefs.putInt("folderviewtype", 0)
        AppPrefs.putInt("folderSortType", 0)
    }

    /**
     * Runs only tasks already due, without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Grants every required permission unless told not to, then creates, starts and resumes the
     * activity and drains the main looper.
     */
    private fun open(granted: Boolean = true): MainActivity {
        if (granted) shadowOf(app).grantPermissions(*perms)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    /**
     * Returns the folder list once its progress layout is gone, meaning the media query has
     * finished.
     */
    private fun folders(a: MainActivity): FolderListFragment {
        val f = a.supportFragmentManager.findFragmentById(R.id.container) as FolderListFragment
        waitFor { f.binding.includeProgressBar.progressLayout.visibility == View.GONE }
        return f
    }

    /**
     * Waits up to ten seconds of real time in 20 ms steps, because the media load runs off the
     * main thread.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        assertTrue(done())
    }

    /** The list's rows as "name count". */
    private fun rows(f: FolderListFragment): List<String> {
        val ad = f.binding.recyclerView.adapter as FolderAdapter
        return (0 until ad.itemCount).map { i ->
            ad.onCreateViewHolder(f.binding.recyclerView, 0).also { ad.onBindViewHolder(it, i) }.let { "${it.name.text} ${it.detail.text}" }
        }
    }

    @Test
    fun grantShowsVideoTabThenAudioTab() {
        val a = open(granted = false)
        assertEquals(View.VISIBLE, a.binding.llPermissionRequired.visibility)
        assertEquals(View.GONE, a.binding.navigation.navRoot.visibility)
        a.binding.buttonGrant.performClick()
        // The grant button requests exactly the required permissions, in order.
        assertEquals(perms.toList(), shadowOf(a).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*perms)
        // An all-zero result means every permission is PERMISSION_GRANTED; request code 100 is
        // simply passed through.
        a.onRequestPermissionsResult(100, perms, IntArray(perms.size))
        idle()
        val nav = a.binding.navigation
        assertEquals(View.GONE, a.binding.llPermissionRequired.visibility)
        assertEquals(View.VISIBLE, nav.navRoot.visibility)
        val white = a.getColor(R.color.colorWhite)
        val accent = a.getColor(R.color.colorAccent)
        assertEquals("type_video", folders(a).arguments!!.getString("type"))
        // The selected tab's text is white and the other tab's is the accent colour.
        assertEquals(listOf(white, accent), listOf(nav.tvVideo.currentTextColor, nav.tvAudio.currentTextColor))
        assertEquals(R.drawable.ic_video_selected, shadowOf(nav.ivVideo.drawable).createdFromResId)
        nav.audioView.performClick()
        idle()
        val f = folders(a)
        assertEquals(1, LocalMediaTab.selected)
        assertEquals("type_audio", f.arguments!!.getString("type"))
        // The saved state keeps the media type, so a restored fragment shows the same tab.
        assertEquals("type_audio", Bundle().also { f.onSaveInstanceState(it) }.getString("type"))
        assertEquals("Audio", f.binding.includeAppBar.titleText.text.toString())
        assertEquals(listOf(accent, white), listOf(nav.tvVideo.currentTextColor, nav.tvAudio.currentTextColor))
        assertEquals(R.drawable.ic_audio_selected, shadowOf(nav.ivAudio.drawable).createdFromResId)
    }

    @Test
    fun refusalGateOrientationAndRateUs() {
        // refused for good: the settings panel, whose OK opens the app's settings page
        val a = open(granted = false)
        // With every permission denied, the settings panel replaces the request panel.
        a.onRequestPermissionsResult(100, perms, IntArray(perms.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(View.VISIBLE, a.binding.llSettingPermission.visibility)
        a.binding.buttonOk.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // the rate-us dialog once 81 openings are counted: "later" closes it, "ok" opens the store
        AppPrefs.putInt("RateUsCount", 80)
        // Opening at a count of 80 shows no dialog.
        open()
        assertEquals(null, ShadowDialog.getLatestDialog())
        for (button in listOf(R.id.buttonNegative, R.id.buttonPositive)) {
            // The next two openings each show the dialog; "later" and "ok" both close it.
            open()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            dialog.findViewById<Button>(button).performClick()
            assertFalse(dialog.isShowing)
        }
        assertEquals("market", shadowOf(app).nextStartedActivity.data!!.scheme)
        // Three openings on top of 80 leave the count at 83.
        assertEquals(83, AppPrefs.getInt("RateUsCount", 0))
        // a landscape phone hides the status bar
        RuntimeEnvironment.setQualifiers("+land")
        @Suppress("DEPRECATION")
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, open().window.decorView.systemUiVisibility)
        // no shared storage: the check screen instead
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        val gated = open()
        // The gated activity finishes and starts the check screen instead.
        assertTrue(gated.isFinishing)
        assertEquals(Check123Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun videoFoldersWithCountsSearchSortGridAndRefresh() {
        paths["video"] = mutableListOf("/sd/Movies/a.mp4", "/sd/Movies/b.mp4", "/sd/Cam/a-much-longer-clip-name.mp4")
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        val f = folders(open())
        val bar = f.binding.includeAppBar
        // The default sort is by name A-Z, with each folder followed by its file count.
        assertEquals(listOf("Cam 1", "Movies 2"), rows(f))
        bar.searchButton.performClick()
        // The search matches "Movies" although it is typed in lower case.
        bar.searchEditText!!.text = "mov"
        waitFor { rows(f) == listOf("Movies 2") }
        bar.imgClose.performClick()
        assertEquals(View.GONE, bar.searchHintLayout.visibility)
        waitFor { rows(f).size == 2 }
        // sort cycle: name Z-A, size, name A-Z
        for (order in listOf(listOf("Movies 2", "Cam 1"), listOf("Cam 1", "Movies 2"), listOf("Cam 1", "Movies 2"))) {
            bar.sortButton.performClick()
            assertEquals(order, rows(f))
        }
        // The view button switches the list to a grid and then shows the button that switches
        // back.
        bar.listViewButton.performClick()
        assertTrue(f.binding.recyclerView.layoutManager is GridLayoutManager)
        assertEquals(View.VISIBLE, bar.gridViewButton.visibility)
        // pull to refresh picks up a new folder and says so
        paths["video"]!!.add("/sd/New/n.mp4")
        val swipe = f.binding.swipeRefreshLayout
        // Setting isRefreshing by code does not call the listener, so the private listener is
        // fetched and invoked the way a swipe would.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { rows(f).size == 3 }
        // The refresh ends by clearing the spinner and showing a success toast.
        assertFalse(swipe.isRefreshing)
        assertEquals(f.getString(R.string.refreshed_video_sucessfully), ShadowToast.getTextOfLatestToast())
        // and so does the app bar's refresh
        paths["video"]!!.add("/sd/Newer/n.mp4")
        // The toast record is cleared so the wait below only passes on a toast from this refresh.
        ShadowToast.reset()
        bar.imgRefresh.performClick()
        waitFor { rows(f).size == 4 && ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun emptyVideosAudioFoldersAndStoredGridView() {
        paths["audio"] = mutableListOf("/sd/Music/s.mp3")
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        // A stored view type of 1 makes the folder list open as a grid without any button press.
        AppPrefs.putInt("folderviewtype", 1)
        val a = open()
        var f = folders(a)
        // With no video files, the no-data view replaces the list.
        assertEquals(View.VISIBLE, f.binding.includeNoDataFoundView.noDataLayout.visibility)
        assertEquals(View.GONE, f.binding.recyclerView.visibility)
        a.binding.navigation.audioView.performClick()
        idle()
        f = folders(a)
        assertEquals(listOf("Music 1"), rows(f))
        assertEquals(View.GONE, f.binding.includeNoDataFoundView.noDataLayout.visibility)
        assertTrue(f.binding.recyclerView.layoutManager is GridLayoutManager)
    }
}
