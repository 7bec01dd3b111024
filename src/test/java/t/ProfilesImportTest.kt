/*
 * Runs the profile, login and import screens end to end against a PanelServer started for each
 * test on port 0, so the system picks a free port. The catalogue is copied to a temp file with
 * stream 101 given the icon "p101", which lets the import test check stored covers. Before each
 * test the cached view-model factory is cleared and the active network is given the internet
 * capability. waitFor() alternates real sleeps with draining the main looper so background
 * requests can finish. next() consumes the started intent and returns the simple class name, so
 * the order of calls matters.
 */
package t

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R
import com.velbevel.devplayer.activities.*
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.ndplayer.activities.MainActivity
import data.Session
import database.StreamDatabase
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import panel.PanelServer
import preferences.UserPreferences
import prefs.AppPrefs
import java.io.File
import java.time.Duration

/** Profiles, login and the imports, run from their screens against the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfilesImportTest {
    /**
     * A getter, so each use returns the current test's application instead of one captured when
     * the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val panel = PanelServer(0, File.createTempFile("catalog", ".json").apply {
        // The replace only takes effect where the catalogue has exactly "\"stream_id\": 101," with
        // one space; otherwise the file is copied unchanged and the cover check fails.
        writeText(File("stubs/panel/catalog.json").readText().replace("\"stream_id\": 101,", "\"stream_id\": 101, \"stream_icon\": \"p101\","))
    })
    /**
     * Opens a new database object on every access.
     */
    private val db get() = StreamDatabase(app)

    @Before
    fun start() {
        panel.start()
        // The default view model factory keeps the first test's application; each test has its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    @After
    fun stop() {
        panel.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets background work and the main looper run until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Fifteen seconds of real time; each round sleeps 20 ms and then runs whatever the main
        // looper has queued.
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * Consumes the next started intent and keeps the text after the last dot, e.g.
     * "WelcomeActivity"; it returns null if nothing was started.
     */
    private fun next(): String? = shadowOf(app).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.')

    private fun toasted(text: String) =
        ShadowToast.showedToast(text) || shadowOf(app).shownToasts.any { (it.view as? TextView)?.text == text }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    private fun user(type: String = Session.TYPE_XTREAM) = MultiUserDBModel().apply {
        // p1, p2 and p3 hold username, password and server address, the same fields that etP1–etP3
        // fill in on the forms.
        name = "Home"; p1 = "demo"; p2 = "secret"; p3 = panel.url; this.type = type
    }

    /** Makes [u] the active profile, as a login does. */
    private fun activate(u: MultiUserDBModel) {
        // The profile is saved before Session.activate, so it also appears in the stored user
        // list.
        db.saveUser(u)
        Session.activate(u)
        AppPrefs.putBoolean("userLogin", true)
    }

    private fun splashGoesTo(): String? {
        open(SplashActivity::class.java)
        // Nothing starts within 1.9 s, but a screen has started by 2.1 s, so the splash delay
        // falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(app).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return next()
    }

    @Test
    fun splashOpensLoginChoiceImportOrDashboard() {
        // With no login stored, the splash leads to the login choice.
        assertEquals("WelcomeActivity", splashGoesTo())
        AppPrefs.putBoolean("userLogin", true)
        Session.IMPORT_FLAGS.forEach { AppPrefs.putBoolean(it, true) }
        AppPrefs.editor!!.putString("date", "2000-01-01").apply()
        // A stored date of 2000-01-01 is stale, so the splash opens the import and clears the
        // import flags it finds set.
        assertEquals("ImportActivity", splashGoesTo())
        assertFalse(AppPrefs.getBoolean("movieDataApiStatus", true))
        Session.IMPORT_FLAGS.forEach { AppPrefs.putBoolean(it, true) }
        AppPrefs.editor!!.putString("date", utils.AppInfoProvider.getCurrentDate()).apply()
        // With today's date stamped, the flags are kept and the dashboard opens directly.
        assertEquals("DashboardActivity", splashGoesTo())
        assertTrue(AppPrefs.getBoolean("movieDataApiStatus", false))
        AppPrefs.putBoolean("appFingerprintLock", true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        open(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // With the fingerprint lock on and biometrics available, the splash starts nothing even
        // after 3 s.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun loginChoiceOpensTheThreeLogins() {
        val welcome = open(WelcomeActivity::class.java)
        // The VPN button is hidden on the login choice screen.
        assertEquals(View.GONE, welcome.findViewById<View>(R.id.buttonVpn).visibility)
        welcome.findViewById<TextView>(R.id.tvLoginWithXtreamCodeApi).performClick()
        assertEquals("EnterActivity", next())
        // After recreate() the container holds one form fragment, not a second copy added on top.
        val enter = Robolectric.buildActivity(EnterActivity::class.java).setup().recreate().get()
        assertEquals(1, enter.supportFragmentManager.fragments.count { it.id == R.id.fragmentContainer })
        welcome.findViewById<TextView>(R.id.tvLoadYourPlaylistUrl).performClick()
        assertEquals("DaltaVexActivity", next())
        welcome.findViewById<TextView>(R.id.tvLocalMedia).performClick()
        // Local media opens MainActivity from a different package, so the full class name is
        // compared.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /**
     * Fills the Xtream form in field order and submits it. The returned activity lets callers read
     * field errors.
     */
    private fun xtreamForm(name: String, username: String, password: String, url: String): Activity {
        val enter = open(EnterActivity::class.java)
        enter.findViewById<EditText>(R.id.etName).setText(name)
        enter.findViewById<EditText>(R.id.etP1).setText(username)
        enter.findViewById<EditText>(R.id.etP2).setText(password)
        enter.findViewById<EditText>(R.id.etP3).setText(url)
        enter.findViewById<TextView>(R.id.buttonPositive).performClick()
        return enter
    }

    @Test
    fun xtreamLoginSavesProfileAndStartsImport() {
        xtreamForm("Home", "demo", "secret", panel.url)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("ImportActivity", next())
        // A successful login saves exactly one profile and takes the account status from the
        // panel.
        assertEquals(listOf("Home"), db.getUsers().map { it.name })
        assertTrue(AppPrefs.getBoolean("userLogin", false))
        assertEquals("Active", UserPreferences.getString("status"))
    }

    @Test
    fun xtreamLoginRefusesBadInput() {
        val form = xtreamForm("", "demo", "secret", panel.url)
        // A blank name is refused with the required error before any request is made.
        assertEquals(app.getString(R.string.required), form.findViewById<EditText>(R.id.etName).error)
        val spaced = xtreamForm("Home", "demo", "secret", "http://my panel")
        // A space in the address fails validation on etP3.
        assertEquals(app.getString(R.string.url_not_valid), spaced.findViewById<EditText>(R.id.etP3).error)
        xtreamForm("Home", "demo", "wrong", panel.url)
        // A wrong password reaches the panel and gets the generic error toast.
        waitFor { toasted(app.getString(R.string.something_went_wrong)) }
        // A server started and stopped at once gives an address where nothing is listening.
        val down = PanelServer(0).start().apply { stop() }
        xtreamForm("Home", "demo", "secret", down.url)
        // The failed connection shows a second toast.
        waitFor { ShadowToast.shownToastCount() > 1 }
        // None of the four attempts starts a screen or saves a profile.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(db.getUsers().isEmpty())
    }

    private val m3uUrl get() = "${panel.url}/get.php?username=demo&password=secret&type=m3u_plus"

    private fun playlistForm(url: String, epg: String = ""): Activity {
        val screen = open(DaltaVexActivity::class.java)
        screen.findViewById<EditText>(R.id.etName).setText("List")
        screen.findViewById<EditText>(R.id.etP3).setText(url)
        screen.findViewById<EditText>(R.id.etEPG).setText(epg)
        screen.findViewById<TextView>(R.id.buttonPositive).performClick()
        return screen
    }

    @Test
    fun playlistLoginSavesProfileAndStartsItsImport() {
        // Stores the playlist address, Base64-encoded without line wraps, under "panelNDS" before
        // the form is used.
        UserPreferences.putString("panelNDS", Base64.encodeToString(m3uUrl.toByteArray(), Base64.NO_WRAP))
        playlistForm(m3uUrl, "${panel.url}/xmltv.php")
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("ImportM3uActivity", next())
        // The profile is saved as an M3U login with the full URL as p3 and the username and
        // password taken from its query.
        assertEquals(listOf(listOf(Session.TYPE_M3U, m3uUrl, "demo", "secret")), db.getUsers().map { listOf(it.type, it.p3, it.p1, it.p2) })
        assertEquals("${panel.url}/xmltv.php", AppPrefs.getString("epg_url", ""))
        open(DashboardActivity::class.java)
        idle()
        // Opening the dashboard for this profile starts no other screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun playlistLoginRulesAndFailedDownload() {
        UserPreferences.putString("panelNDS", Base64.encodeToString(m3uUrl.toByteArray(), Base64.NO_WRAP))
        val empty = playlistForm(" ")
        // A blank URL gets the required error on etP3.
        assertEquals(app.getString(R.string.required), empty.findViewById<EditText>(R.id.etP3).error)
        playlistForm("$m3uUrl &x=1")
        // A URL containing a space is refused with a toast rather than a field error.
        assertTrue(toasted(app.getString(R.string.remove_white_space)))
        playlistForm("${panel.url}/get.php?username=other")
        // A playlist URL with a different username is refused as not valid.
        assertTrue(toasted(app.getString(R.string.url_not_valid)))
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(db.getUsers().isEmpty())
        // An active playlist profile with one stored movie, followed by a stopped panel, sets up a
        // failed download.
        activate(user(Session.TYPE_M3U).apply { p3 = m3uUrl })
        db.saveStreams(AppPrefs.getString("userId", "-1"), "movie", listOf(StreamDataModel().apply { streamId = "1"; streamType = "movie" }))
        panel.stop()
        open(ImportM3uActivity::class.java)
        waitFor { toasted(app.getString(R.string.unable_load_file)) }
        Thread.sleep(200)
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
        // After the failure no screen starts and the stored movie row remains, so a failed
        // download leaves earlier streams in place.
        assertEquals(1, count("movie"))
    }

    private fun rows(screen: Activity): RecyclerView = screen.findViewById<RecyclerView>(R.id.recyclerView).apply {
        // Measures and lays out the list at an exact 1000×2000 so rows are bound; without a
        // layout, findViewHolderForAdapterPosition returns null.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
    }

    private fun rowView(screen: Activity, row: Int, id: Int): View =
        rows(screen).findViewHolderForAdapterPosition(row)!!.itemView.findViewById(id)

    @Test
    fun profilesListAddRestoreEditDeleteLogInAndExit() {
        db.saveUser(user())
        db.saveUser(user(Session.TYPE_M3U).apply { name = "List"; p3 = m3uUrl })
        val screen = open(MultiUserActivity::class.java)
        // The list loads asynchronously, so the test waits until both saved profiles are in the
        // adapter.
        waitFor { rows(screen).adapter?.itemCount == 2 }
        screen.findViewById<View>(R.id.addUserView).performClick()
        assertEquals("WelcomeActivity", next())
        screen.findViewById<View>(R.id.restoreBackupView).performClick()
        // The restore entry starts an intent with the action "restore".
        assertEquals("restore", shadowOf(app).nextStartedActivity.action)
        rowView(screen, 0, R.id.ivAction1).performClick()
        val edit = shadowOf(app).nextStartedActivity
        // The edit action passes the row's profile as the "model" parcelable.
        assertEquals("Home", edit.getParcelableExtra<MultiUserDBModel>("model")!!.name)
        screen.onBackPressed()
        // Back shows an exit confirmation, and its No button keeps the screen open.
        assertEquals(app.getString(R.string.exit_confirmation), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDescription).text)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_no).performClick()
        assertFalse(screen.isFinishing)
        // Tapping the playlist row logs in with it and opens the M3U import.
        rowView(screen, 1, R.id.content).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("ImportM3uActivity", next())
        rowView(screen, 1, R.id.ivAction2).performClick()
        // Deleting a row takes effect only after the yes button; the list then shrinks to one
        // entry.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
        waitFor { rows(screen).adapter?.itemCount == 1 }
        assertEquals(listOf("Home"), db.getUsers().map { it.name })
        rowView(screen, 0, R.id.content).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // Tapping the remaining Xtream row opens the panel import.
        assertEquals("ImportActivity", next())
    }

    @Test
    fun editProfileChecksFieldsShowsPasswordAndSaves() {
        val u = user().apply { db.saveUser(this) }
        val edit = open(EditProfileActivity::class.java, Intent(app, EditProfileActivity::class.java).putExtra("model", u))
        val name = edit.findViewById<EditText>(R.id.etName)
        assertEquals("Home", name.text.toString())
        name.setText(" ")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        edit.findViewById<View>(R.id.buttonPositive).performClick()
        // A name made only of whitespace is refused with the required error.
        assertEquals(app.getString(R.string.required), name.error)
        val password = edit.findViewById<EditText>(R.id.etP2)
        edit.findViewById<View>(R.id.ivEyes).performClick()
        // The eye toggles the password between shown and hidden on each tap.
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        edit.findViewById<View>(R.id.ivEyes).performClick()
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        name.setText("Office")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        edit.findViewById<View>(R.id.buttonPositive).performClick()
        // A valid save returns RESULT_OK and renames the stored profile.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertEquals(listOf("Office"), db.getUsers().map { it.name })
        // a playlist profile without username and password saves as well
        val list = user(Session.TYPE_M3U).apply { p1 = null; p2 = null; db.saveUser(this) }
        val listEdit = open(EditProfileActivity::class.java, Intent(app, EditProfileActivity::class.java).putExtra("model", list))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        listEdit.findViewById<View>(R.id.buttonPositive).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(listEdit).resultCode)
    }

    /**
     * Counts streams for the active profile's userId; "-1" is read if none is set.
     */
    private fun count(type: String) = db.countStreams(AppPrefs.getString("userId", "-1"), type)

    @Test
    fun importStoresPanelCatalogThenOpensEpgImport() {
        activate(user())
        val screen = open(ImportActivity::class.java)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // After the panel catalogue is stored, the import moves on to the EPG import.
        assertEquals("ImportEPGActivity", next())
        assertTrue(toasted(app.getString(R.string.Refreshed)))
        assertEquals(app.getString(R.string.completed), screen.findViewById<TextView>(R.id.tvSeriesUpdateStatusTxt).text)
        // Series is marked completed while live still shows updating at the moment of handoff.
        assertEquals(app.getString(R.string.updating), screen.findViewById<TextView>(R.id.tvLiveUpdateStatusTxt).text)
        assertEquals(listOf("Action", "Comedy"), db.getCategories(AppPrefs.getString("userId", "-1"), "movie").map { it.categoryName })
        // Movies, series and live are stored as 3, 2 and 3 streams.
        assertEquals(listOf(3, 2, 3), listOf("movie", "series", "live").map(::count))
        // The cover comes from the "p101" icon inserted into the catalogue copy.
        assertEquals("p101", db.getStream(AppPrefs.getString("userId", "-1"), "movie", "101")!!.cover)
        // Every category and data flag ends up set once the import finishes.
        assertTrue(Session.IMPORT_FLAGS.filter { "Category" in it || "Data" in it }.all { AppPrefs.getBoolean(it, false) })
    }

    @Test
    fun importSkipsLiveWhenHiddenAndKeepsStepsOpenWhenPanelDown() {
        activate(user())
        AppPrefs.putBoolean(AppPrefs.KEY_HIDE_LIVE_TV, true)
        open(ImportActivity::class.java)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // With live TV hidden, the import goes straight to the dashboard and stores no live
        // streams.
        assertEquals("DashboardActivity", next())
        assertEquals(listOf(3, 2, 0), listOf("movie", "series", "live").map(::count))
        Session.IMPORT_FLAGS.forEach { AppPrefs.putBoolean(it, false) }
        panel.stop()
        open(ImportActivity::class.java)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // With the panel down, the movie category flag stays false, so that step runs again next
        // time.
        assertFalse(AppPrefs.getBoolean("movieCategoryApiStatus", false))
    }

    @Test
    fun epgImportSavesGuideStampsDateAndOpensDashboard() {
        // The playlist profile with its own EPG address is activated first, then the Xtream
        // profile replaces it as the active one.
        activate(user(Session.TYPE_M3U).apply { epgUrl = "${panel.url}/other.xml" })
        val xtream = user().apply { activate(this) }
        open(ImportEPGActivity::class.java)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("DashboardActivity", next())
        // The guide is stored for the active profile: five entries for this channel id.
        assertEquals(5, db.getEpg(AppPrefs.getString("userId", "-1"), "news.standin").size)
        // The load date is stamped with today, which lets the splash skip a new guide import.
        assertEquals(utils.AppInfoProvider.getCurrentDate(), AppPrefs.getString("epgLoadDate", ""))
        // An address saved in Settings outlives a new login to the same profile.
        AppPrefs.putString("epg_url", "${panel.url}/guide.xml")
        Session.activate(xtream)
        assertEquals("${panel.url}/guide.xml", AppPrefs.getString("epg_url", ""))
    }

    @Test
    fun playlistImportStoresStreamsAndLogsIn() {
        // Username and password are empty and the login flag is cleared, so the import itself must
        // complete the login.
        activate(user(Session.TYPE_M3U).apply { p1 = ""; p2 = ""; p3 = m3uUrl })
        AppPrefs.putBoolean("userLogin", false)
        open(ImportM3uActivity::class.java)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("DashboardActivity", next())
        // Movies, series and live come out of the playlist as 3, 5 and 3 streams.
        assertEquals(listOf(3, 5, 3), listOf("movie", "series", "live").map(::count))
        assertEquals(listOf("News", "Sport"), db.getCategories(AppPrefs.getString("userId", "-1"), "live").map { it.categoryName })
        // The login type is recorded as M3U and the login flag is set again.
        assertEquals(Session.TYPE_M3U, AppPrefs.getString("login_type", ""))
        assertTrue(AppPrefs.getBoolean("userLogin", false))
    }

    @Test
    fun dashboardRefreshesAccountShownByAccountInfo() {
        activate(user())
        Session.IMPORT_FLAGS.forEach { AppPrefs.putBoolean(it, true) }
        open(DashboardActivity::class.java)
        // The dashboard fetches the account and stores its status asynchronously.
        waitFor { UserPreferences.getString("status") == "Active" }
        val info = open(AccountInfoActivity::class.java)
        assertEquals("demo", info.findViewById<TextView>(R.id.tvUsername).text)
        // Account info shows the panel's username and maximum connections.
        assertEquals("2", info.findViewById<TextView>(R.id.tvMaxConnection).text)
        UserPreferences.putString("status", "Expired")
        info.findViewById<View>(R.id.buttonPositive).performClick()
        // The button reloads the stored status, so the value written just before it is shown.
        assertEquals("Expired", info.findViewById<TextView>(R.id.tvAccountStatus).text)
    }
}
