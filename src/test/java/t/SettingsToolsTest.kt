/*
 * Drives the settings and tools screens under Robolectric by clicking their real views, then
 * checks what reaches the preference stores, the databases, the cache folder and the intents the
 * app started. Shared helpers run queued main-looper work (idle), poll for work done on other
 * threads (waitFor), walk a view tree (all, texts) and build an activity from an intent (open).
 * Tests that need the network start a loopback PanelServer through startPanel, which also stores
 * its address and login in UserPreferences. The After hook stops the server held in panel once
 * each test ends.
 */
package t

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hardy.stream.R
import com.velbevel.devplayer.activities.*
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.StreamDataModel
import data.RecentWatchDatabase
import database.ParentalControlDataBase
import database.StreamDatabase
import extensions.ViewUtils
import loaders.RecordingLoader
import network.XtreamClient
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import panel.PanelServer
import prefs.AppPrefs
import prefs.AppPreferences
import preferences.UserPreferences
import utils.DateTimeUtils
import utils.PermissionUtils
import java.io.File

/** Settings and tools screens, run from their screens. */
@RunWith(RobolectricTestRunner::class)
class SettingsToolsTest {
    /**
     * The Robolectric application, used as the context for databases, broadcasts and permissions,
     * and as the place to read back the intents it started.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds the server started last so stopPanel can close it; each new server replaces the one
     * before.
     */
    private var panel: PanelServer? = null

    @After
    fun stopPanel() {
        // The safe call lets tests that never start a server end with nothing to stop.
        panel?.stop()
    }

    /**
     * Runs every task already queued on the paused main looper, so clicks, posted view updates and
     * LiveData posts take effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 300 times, idling the main looper before each check and sleeping 30 ms after a
     * miss, so background threads get about nine seconds of wall time before the test fails.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(300) {
            idle()
            if (check()) return
            Thread.sleep(30)
        }
        // Reached only after all 300 checks came back false.
        fail("timed out")
    }

    /**
     * Depth-first list of the view and all its descendants, root first; a view that is not a
     * ViewGroup yields only itself.
     */
    private fun all(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Buttons, checkboxes and edit fields extend TextView, so their labels and contents are
     * included too.
     */
    private fun texts(v: View) = all(v).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Builds the activity from an explicit intent carrying the given action and extras, drives it
     * through create, start and resume with setup(), then idles so work posted during start-up has
     * already run.
     */
    private inline fun <reified A : Activity> open(action: String? = null, extra: Intent.() -> Unit = {}): A =
        Robolectric.buildActivity(A::class.java, Intent(app, A::class.java).setAction(action).apply(extra))
            .setup().get().also { idle() }

    /**
     * Port 0 takes a free port; the address and login are committed rather than applied so screens
     * that read UserPreferences see them at once.
     */
    private fun startPanel(): PanelServer {
        val server = PanelServer(0).start().also { panel = it }
        UserPreferences.preferences!!.edit().putString("url", server.url).putString("username", "demo")
            .putString("password", "secret").commit()
        return server
    }

    /**
     * The name is type plus id, so stream("movie", "3") is named movie3; with the mp4 extension
     * this gives the movie3.mp4 file the download test waits for.
     */
    private fun stream(type: String, id: String) = StreamDataModel().apply {
        streamType = type; streamId = id; name = "$type$id"; containerExtension = "mp4"
    }

    @Test
    fun settingsStoreEachControlUnderTheKeyItWasLoadedFrom() {
        var screen = open<SettingActivity>()
        val keys = HashMap<Int, String>()
        for (box in all(screen.window.decorView).filterIsInstance<CheckBox>()) {
            // Snapshot taken before each click; filtering the map after it finds entries that are
            // new or changed, while a removed key would not show up.
            val before = AppPrefs.prefs!!.all
            box.performClick()
            val changed = AppPrefs.prefs!!.all.filter { before[it.key] != it.value }
            assertEquals(box.text.toString(), listOf(box.isChecked), changed.values.toList())
            // single() fails when a box writes no key or more than one.
            keys[box.id] = changed.keys.single()
            // A hide key driven by a box labelled Show would store the opposite of what the label
            // says.
            assertFalse(box.text.toString(), keys[box.id]!!.startsWith("hide") && box.text.startsWith("Show"))
        }
        // Two boxes writing the same key would collapse in this set, so 41 means every box owns
        // its own key.
        assertEquals(41, keys.values.toSet().size)
        screen.findViewById<RadioButton>(R.id.radio24).performClick()
        screen.findViewById<RadioButton>(R.id.radioM3u8).performClick()
        // Position 15 must be saved as the shift +3 read below and shown again as the selection
        // when the screen reopens.
        screen.findViewById<Spinner>(R.id.spinner).setSelection(15)
        // The surrounding spaces check that saving trims the EPG address before storing it.
        screen.findViewById<EditText>(R.id.editTextEpgUrl).setText(" http://guide.test/epg.xml ")
        screen.findViewById<View>(R.id.buttonSaveEPG).performClick()
        screen.findViewById<EditText>(R.id.editTextUserAgent).setText("Agent")
        screen.findViewById<View>(R.id.buttonUserAgentSave).performClick()
        idle()
        assertEquals("+3", AppPrefs.getString("epg_time_shift", ""))
        assertEquals("http://guide.test/epg.xml", AppPrefs.getString("epg_url", ""))
        // With the M3U8 radio chosen, a built live URL ends in the stream id with the .m3u8
        // extension.
        assertTrue(XtreamClient.streamUrl(stream("live", "5")).endsWith("/5.m3u8"))
        assertTrue(AppPrefs.isLiveTvHidden())
        // radio24 selects the 24-hour clock, so the time formats as two digits, a colon and two
        // digits.
        assertTrue(DateTimeUtils.getTime().matches(Regex("\\d\\d:\\d\\d")))

        // A second, fresh activity must load each control back from the keys learned above.
        screen = open<SettingActivity>()
        for ((id, key) in keys) assertEquals(key, AppPrefs.getBoolean(key, false), screen.findViewById<CheckBox>(id).isChecked)
        assertTrue(screen.findViewById<RadioButton>(R.id.radio24).isChecked)
        assertEquals(15, screen.findViewById<Spinner>(R.id.spinner).selectedItemPosition)
        assertEquals("Agent", screen.findViewById<EditText>(R.id.editTextUserAgent).text.toString())
    }

    @Test
    fun bootOpensTheAppWhileAutoBootIsSet() {
        // With the flag on, the boot broadcast must start SplashActivity; with it off, it must
        // start nothing.
        for (on in listOf(true, false)) {
            AppPrefs.prefs!!.edit().putBoolean("autoBootEnable", on).commit()
            app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED)); idle()
            // nextStartedActivity removes the intent it returns, so the second round sees only
            // what its own broadcast started.
            assertEquals(if (on) SplashActivity::class.java.name else null, shadowOf(app).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun languageAndThemeAreStoredAndApplied() {
        val language = open<AppLanguageActivity>()
        // The button with view id 2 must both store the language code fr and apply it to the
        // screen's configuration.
        language.findViewById<RadioButton>(2).performClick()
        assertEquals("fr", AppPreferences.sharedPreferences!!.getString("language", ""))
        assertEquals("fr", language.resources.configuration.locales[0].language)
        language.onBackPressed()
        assertEquals(DashboardActivity::class.java.name, shadowOf(language).nextStartedActivity.component!!.className)

        // Choosing theme 2 stores the int 2; a newly opened ThemeActivity reads it back to check
        // the radio and paint the status bar and root background with the theme2 colours.
        open<ThemeActivity>().findViewById<RadioButton>(R.id.radioTheme2).performClick()
        assertEquals(2, AppPrefs.sharedPreferences!!.getInt("themes", 0))
        val theme = open<ThemeActivity>()
        assertTrue(theme.findViewById<RadioButton>(R.id.radioTheme2).isChecked)
        assertEquals(app.getColor(R.color.theme2PrimaryDark), theme.window.statusBarColor)
        assertEquals(app.getColor(R.color.theme2Background), (theme.binding.root.background as ColorDrawable).color)
    }

    /**
     * Types the PIN into the only EditText of the latest dialog and presses its positive button;
     * the returned dialog's isShowing tells whether the PIN was taken (closed) or refused (still
     * open).
     */
    private fun enterPin(pin: String): AlertDialog {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        all(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText(pin)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        return dialog
    }

    /**
     * Two movie categories, id 7 Drama and id 8 Comedy, under user -1, so the parental screens
     * have rows to lock and the dashboard has rows to hide.
     */
    private fun movieCategories() = StreamDatabase(app).saveCategories(
        "-1", "movie", listOf(CategoryModel("7", "Drama", "movie"), CategoryModel("8", "Comedy", "movie"))
    )

    @Test
    fun parentalControlSetsPinThenLocksCategories() {
        movieCategories()
        // Biometrics are reported available, so the missing prompt asserted next can only come
        // from there being no PIN yet.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val screen = open<ParentalControlActivity>()
        // no fingerprint prompt before a PIN exists: a finger would skip creating it
        assertNull(screen.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment"))
        // A closed dialog means the first PIN entered was stored as the new one.
        assertFalse(enterPin("1234").isShowing)
        assertEquals("1234", ParentalControlDataBase(app).pin)
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        // Four pages; the one at index 3 holds the PIN change form used in the next test.
        assertEquals(4, pager.adapter!!.count)
        // Category checkboxes load off the main thread, so the test polls until Drama is on
        // screen.
        waitFor { all(pager).any { it is CheckBox && it.text == "Drama" } }
        all(pager).first { it is CheckBox && it.text == "Drama" }.performClick()
        // Clicking Drama stores its id 7 as locked for movies.
        assertTrue(ParentalControlDataBase(app).isCategoryLocked("movie", "7"))
        screen.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun parentalWrongPinPinChangeAndHiddenLockedCategories() {
        movieCategories()
        val db = ParentalControlDataBase(app)
        db.setPassword("1234")
        db.setCategoryLocked("movie", "7", true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val screen = open<ParentalControlActivity>()
        // With a PIN stored and biometrics available, the fingerprint prompt is shown together
        // with the PIN dialog.
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment"))
        // A wrong PIN keeps the dialog open; the stored one closes it.
        assertTrue(enterPin("9999").isShowing)
        assertFalse(enterPin("1234").isShowing)
        screen.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        idle()
        // Fills the old, new and confirm fields and saves; the first call, with a wrong old PIN,
        // must leave 1234 in place, the second must store 5678.
        val save = { old: String ->
            screen.findViewById<EditText>(R.id.etOldPin).setText(old)
            screen.findViewById<EditText>(R.id.etNewPin).setText("5678")
            screen.findViewById<EditText>(R.id.etConfirmPin).setText("5678")
            screen.findViewById<View>(R.id.btnSave).performClick()
        }
        save("0000")
        assertEquals("1234", db.pin)
        save("1234")
        assertEquals("5678", db.pin)

        val dashboard = open<DashboardActivity>()
        dashboard.loadDashboardFragment(1, "movie")
        // Comedy on screen shows the movie list has loaded, so Drama missing is due to its lock
        // and hideParentalLockedCat, not to a list still loading.
        waitFor { "Comedy" in texts(dashboard.window.decorView) }
        assertFalse("Drama" in texts(dashboard.window.decorView))
        // With the hide flag cleared, reloading the same list must show the locked category again.
        AppPrefs.prefs!!.edit().putBoolean("hideParentalLockedCat", false).commit()
        dashboard.loadDashboardFragment(1, "movie")
        waitFor { "Drama" in texts(dashboard.window.decorView) }
    }

    /**
     * Opens BackUpActivity with the given action (BackUp or restore), clicks each listed checkbox
     * once to untick it, then presses the positive button.
     */
    private fun backUp(action: String, vararg unchecked: Int): BackUpActivity {
        val screen = open<BackUpActivity>(action)
        unchecked.forEach { screen.findViewById<View>(it).performClick() }
        screen.findViewById<View>(R.id.buttonPositive).performClick()
        return screen
    }

    @Test
    fun backupWritesTheChosenPartsAndRestoreReadsThemBack() {
        val streams = StreamDatabase(app)
        // A profile with one favourite, a PIN and hideEpg false gives the backup its profile,
        // parental and settings content.
        val id = streams.saveUser(MultiUserDBModel().apply { name = "Home" })
        AppPrefs.prefs!!.edit().putString("userId", id).putBoolean("hideEpg", false).commit()
        streams.addToList(id, StreamDatabase.FAVOURITE, stream("movie", "1"))
        ParentalControlDataBase(app).setPassword("1234")
        // Backup and restore both use the default path, so the file written here is the one read
        // back.
        val file = File(ViewUtils.defaultRestorePath(null))
        backUp("BackUp")
        // The backup is written off the main thread; a non-empty file means it has finished.
        waitFor { file.length() > 0 }

        // a fresh install: no profile, no PIN; the restored profile gets a new id
        streams.deleteUser(id)
        // hideEpg is flipped to true and the settings box is unticked for the restore, so settings
        // are not read back and the value must stay true.
        AppPrefs.prefs!!.edit().remove("userId").putBoolean("hideEpg", true).commit()
        val screen = backUp("restore", R.id.checkboxSettings)
        waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The restored profile has a new id, so its favourites are read through that id.
        val restored = streams.getUsers().single().id!!
        AppPrefs.prefs!!.edit().putString("userId", restored).commit()
        assertEquals("movie1", streams.getList(restored, StreamDatabase.FAVOURITE).single().name)
        assertEquals("1234", ParentalControlDataBase(app).pin)
        assertTrue(AppPrefs.getBoolean("hideEpg", false))

        val saved = file.readText()
        file.delete()
        // With the file deleted, restore must fail: restoreResult turns false and the screen stays
        // open.
        val turning = Robolectric.buildActivity(BackUpActivity::class.java, Intent(app, BackUpActivity::class.java).setAction("restore")).setup()
        turning.get().findViewById<View>(R.id.buttonPositive).performClick()
        waitFor { turning.get().viewModel.restoreResult.value == false }
        assertFalse(turning.get().isFinishing)
        // turned after the failed restore: the new screen starts no restore by itself
        file.writeText(saved)
        val missing = turning.recreate().get()
        // The half-second sleep gives a restore started in the background time to finish the
        // activity before isFinishing is checked.
        Thread.sleep(500)
        idle()
        assertFalse(missing.isFinishing)
        missing.findViewById<View>(R.id.btnBrowse).performClick()
        // Browse must ask for a document through the system picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun clearShowsCacheSizeStoresAutoClearAndDeletesEachList() {
        // 3000 bytes in the cache folder make sure the size text cannot read 0 Kb.
        File(app.cacheDir, "c.bin").writeBytes(ByteArray(3000))
        val recent = RecentWatchDatabase(app)
        val streams = StreamDatabase(app)
        val types = listOf("movie", "series", "live")
        // One recent entry and one favourite of each type under user -1 fill the six lists the
        // screen offers to clear.
        for (t in types) {
            recent.addRecent("-1", stream(t, "1"))
            streams.addToList("-1", StreamDatabase.FAVOURITE, stream(t, "1"))
        }
        val screen = open<ClearActivity>()
        val size = screen.findViewById<TextView>(R.id.textCacheSize)
        assertFalse(size.text.startsWith("0 Kb"))
        screen.findViewById<View>(R.id.checkboxAutoClearCache).performClick()
        // One click must store false; true is the fallback, so a missing key also fails the check.
        assertFalse(AppPrefs.getBoolean("isAutoClearCache", true))

        val rows = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows 0 to 2 clear recent movie, series and live, rows 3 to 5 the favourites of the same
        // types: i % 3 picks the type and i < 3 the store, so i = 4 must empty the series
        // favourites.
        for (i in 0..5) {
            rows.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
            val t = types[i % 3]
            waitFor { if (i < 3) recent.getRecent("-1", t).isEmpty() else streams.getList("-1", StreamDatabase.FAVOURITE, t).isEmpty() }
        }
        screen.findViewById<View>(R.id.buttonClearCache).performClick()
        // The size text drops to 0 Kb at once, with no wait, and the folder is left empty.
        assertTrue(size.text.startsWith("0 Kb"))
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())
    }

    @Test
    fun speedTestMeasuresTheProfileServer() {
        // The stored profile points at the loopback panel, so download and upload both go to it.
        startPanel()
        val screen = open<SpeedTestActivity>()
        val button = screen.findViewById<TextView>(R.id.testButton)
        button.performClick()
        // The button stays disabled while a run is in progress; enabled again means the run has
        // ended.
        waitFor { button.isEnabled }
        assertTrue(screen.downloadSpeed > 0 && screen.uploadSpeed > 0)
        // The needle must rest at the angle speedToAngle gives for the final download speed, as a
        // float to match View.rotation.
        assertEquals(screen.speedToAngle(screen.downloadSpeed.toDouble()).toFloat(), screen.findViewById<View>(R.id.ivNeedle).rotation)
        assertFalse(screen.findViewById<TextView>(R.id.tvDownloadSpeed).text.contains("-"))
    }

    @Test
    fun speedTestWithoutProfileOrServer() {
        // No profile is stored yet, so the first click only shows the no-server toast.
        val screen = open<SpeedTestActivity>()
        val button = screen.findViewById<TextView>(R.id.testButton)
        button.performClick()
        assertEquals(app.getString(R.string.speed_test_no_server), ShadowToast.getTextOfLatestToast())
        // The panel is stopped right after being stored, so the profile points at a closed port
        // and the run ends with the failed text on the button.
        startPanel().stop()
        button.performClick()
        waitFor { button.isEnabled }
        assertEquals(app.getString(R.string.speed_test_failed), button.text.toString())
    }

    @Test
    fun updateCheckAsksTheAddressOfTheSetting() {
        // The update address is the panel's /update.json, which answers with the catalog's
        // update_version, so the dialog must offer 9.9.
        AppPrefs.prefs!!.edit().putString("update_url", startPanel().url + "/update.json").commit()
        open<AppUpdateActivity>()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(app.getString(R.string.new_version_available, "9.9"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun updateCheckWithoutSettingOrServerSaysUpToDate() {
        // Three cases must each end with the up-to-date toast: no update_url, a stopped server,
        // and a server offering the installed version.
        open<AppUpdateActivity>()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.app_up_to_date) }
        // Cleared so the next wait cannot be met by the earlier toast.
        ShadowToast.reset()
        AppPrefs.prefs!!.edit().putString("update_url", startPanel().apply { stop() }.url + "/update.json").commit()
        open<AppUpdateActivity>()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.app_up_to_date) }
        // a server offering the installed version
        val catalog = File.createTempFile("catalog", ".json").apply { writeText(File("stubs/panel/catalog.json").readText().replace("9.9", "1.5")) }
        AppPrefs.prefs!!.edit().putString("update_url", PanelServer(0, catalog).start().also { panel = it }.url + "/update.json").commit()
        ShadowToast.reset()
        open<AppUpdateActivity>()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.app_up_to_date) }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aboutOtherAppsSportGuideCatchUpAndPortOpen() {
        // Each install link must open the store page of the package named by the activity's own
        // field.
        val other = open<OtherAppActivity>()
        for ((id, pkg) in listOf(R.id.tvInstallXtreamPlayer to other.xtreamPlayerPackage,
            R.id.tvInstallMediaPlayer to other.mediaPlayerPackage, R.id.tvInstallDiary to other.diaryPackage)) {
            other.findViewById<View>(id).performClick()
            assertEquals("market://details?id=$pkg", shadowOf(other).nextStartedActivity.dataString)
        }
        // The url extra must be the address the WebView loads.
        val web = open<WebViewActivity> { putExtra("url", "file:///android_asset/guide.html") }
        assertEquals("file:///android_asset/guide.html", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue("${app.getString(R.string.version)}-1.5" in texts(open<AboutActivity>().window.decorView))
        // CatchUp and Port are only opened; reaching the end means both start without throwing.
        open<CatchUpActivity>()
        open<PortActivity>()
    }

    /**
     * Grants every permission in PermissionUtils.requiredPermissions to the application.
     */
    private fun grant() = shadowOf(app).grantPermissions(*PermissionUtils.requiredPermissions())

    private fun list(screen: RecordingActivity) = screen.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun recordingsListSearchLayoutAndRefresh() {
        // Two .ts files in the Recording folder make the first list show two rows.
        val folder = RecordingLoader.folder(app, "Recording")!!
        File(folder, "alpha.ts").writeText("a")
        File(folder, "beta.ts").writeText("b")
        grant()
        val screen = open<RecordingActivity>("Recording")
        waitFor { list(screen).adapter?.itemCount == 2 }
        // The search text filters the list down to alpha.
        screen.findViewById<EditText>(R.id.etSearch).setText("alp")
        waitFor { list(screen).adapter?.itemCount == 1 }
        screen.findViewById<View>(R.id.imgListView).performClick()
        assertTrue(list(screen).layoutManager is GridLayoutManager)
        // gamma is written after the screen loaded; with the search cleared, refresh must rescan
        // the folder to reach three rows.
        File(folder, "gamma.ts").writeText("c")
        screen.findViewById<EditText>(R.id.etSearch).setText("")
        screen.findViewById<View>(R.id.imgRefresh).performClick()
        waitFor { list(screen).adapter?.itemCount == 3 }
    }

    @Test
    fun recordingsAskPermissionFirstAndLoadWhenGranted() {
        // Without the permissions granted, the screen asks for exactly the required ones and sets
        // no adapter.
        val screen = open<RecordingActivity>("Recording")
        val request = shadowOf(screen).lastRequestedPermission
        assertArrayEquals(PermissionUtils.requiredPermissions(), request.requestedPermissions)
        assertNull(list(screen).adapter)
        grant()
        // IntArray(2) holds two zeros, that is two PERMISSION_GRANTED results, so the screen goes
        // on to load.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2))
        // The Recording folder holds no files here, so loading ends on the no-data view.
        waitFor { screen.findViewById<View>(R.id.includeNoDataFoundView).visibility == View.VISIBLE }
    }

    @Test
    fun movieDownloadLandsInTheDownloadsScreen() {
        startPanel()
        // Downloading stream movie 3 must write movie3.mp4 into the Downloads folder, served by
        // the panel.
        val movie = open<MovieDetailActivity> { putExtra("model", stream("movie", "3")) }
        movie.findViewById<View>(R.id.layoutDownload).performClick()
        waitFor { File(RecordingLoader.folder(app, "Downloads"), "movie3.mp4").length() > 0 }
        grant()
        val screen = open<RecordingActivity>("Downloads")
        waitFor { "movie3.mp4" in texts(list(screen)) }
    }
}
