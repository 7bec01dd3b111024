/*
 * Drives the built-in stream player and its related screens under Robolectric. Each scenario
 * starts the way the app does: a launcher call queues an intent, and start() builds the player
 * activity from that intent. The @Before step resets the cached view-model factory, sets login
 * preferences and seeds user "1" with live categories, live and movie streams and one favourite,
 * so every test reads the same catalogue. Simulated time comes from idling the main looper, which
 * is how the tests observe control hiding, seeking, auto play and the sleep timer. until() waits
 * for work done off the main thread, and recent() reads back stored resume points.
 */
package t

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.livetv.dialog.LiveCategoryDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity
import com.velbevel.devplayer.activities.ExternalPlayerActivity
import com.velbevel.devplayer.activities.PlayerSelectionActivity
import com.velbevel.devplayer.activities.ShowExternalPlayerListActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import data.ExternalPlayerDatabase
import data.RecentWatchDatabase
import database.StreamDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import prefs.PrefStore
import preferences.UserPreferences
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import utils.PlaybackLauncher
import utils.playLiveStream
import java.time.Duration

/** The built-in player, its dialogs and channel list, the player choice and the external players. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Written as the panel URL in login() and expected as the prefix of every built stream
     * address, e.g. "$base/movie/u/u/1.mp4" for movie 1 with username and password "u".
     */
    private val base = "http://127.0.0.1:9"
    /**
     * Plain activity built fresh in login() and passed to the launchers only as their starting
     * context.
     */
    private lateinit var host: Activity

    /**
     * Advances the main looper clock by s simulated seconds and runs every task that falls due in
     * that span; with the default 0 it runs only tasks that are already due.
     */
    private fun idle(s: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    private fun until(c: () -> Boolean) {
        // Makes at most 100 rounds, each sleeping 20 ms of real time and then advancing the looper
        // 100 ms; the final assertTrue fails the test if the condition is still false.
        repeat(100) { if (c()) return; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertTrue(c())
    }
    /**
     * Booleans are stored as booleans and everything else as its string form; commit() writes
     * synchronously, so the next launch sees the values.
     */
    private fun set(vararg kv: Pair<String, Any>) = AppPrefs.prefs!!.edit().apply {
        for ((k, v) in kv) if (v is Boolean) putBoolean(k, v) else putString(k, "$v")
    }.commit()
    /**
     * The same id fills both streamId and seriesId, and the category defaults to "10" (Action).
     */
    private fun stream(type: String, id: String, name: String, cat: String = "10") = StreamDataModel().apply {
        streamType = type; streamId = id; seriesId = id; this.name = name; categoryId = cat
    }
    /**
     * Consumes the next started intent from the shadow application, so a launcher call must come
     * first; setup() runs create through resume, and idle(1) lets one simulated second of startup
     * run.
     */
    private fun start() = Robolectric.buildActivity(
        StreamLiveExoIJKPlayerActivity::class.java, shadowOf(app).nextStartedActivity
    ).setup().also { idle(1) }
    private fun player() = start().get()
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * Reads the first recent-watch entry of the type for user "1" and throws if none is stored
     * yet.
     */
    private fun recent(type: String) = RecentWatchDatabase(app).getRecent("1", type)[0]

    @Before
    fun login() {
        // The view-model factory keeps the first test's application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Initialises preferences for this test's application before any value below is written.
        PrefStore.init(app)
        UserPreferences.putString("url", base)
        for (k in listOf("username", "password")) UserPreferences.putString(k, "u")
        set("userId" to "1")
        StreamDatabase(app).use { db ->
            db.saveCategories("1", "live", listOf(CategoryModel("10", "Action", "live"), CategoryModel("20", "Drama", "live")))
            // Gamma's category "99" matches no saved category, which places it under
            // "Uncategorized" in the channel dialog.
            db.saveStreams("1", "live", listOf(stream("live", "1", "Alpha"), stream("live", "2", "Beta", "20"), stream("live", "3", "Gamma", "99")))
            db.saveStreams("1", "movie", listOf(stream("movie", "1", "One"), stream("movie", "2", "Two")))
            // Alpha is the only favourite, so the Favorites row of the channel dialog lists Alpha
            // alone.
            db.addToList("1", StreamDatabase.FAVOURITE, stream("live", "1", "Alpha"))
        }
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun movieFromPlayPathPlaysSeeksAndResumes() {
        PlaybackLauncher.play(host, stream("movie", "1", "One"), "1", "movie")
        // peek leaves the intent queued so start() can still consume it.
        assertEquals("$base/movie/u/u/1.mp4", shadowOf(app).peekNextStartedActivity().getStringExtra("url"))
        val c = start()
        val b = c.get().binding
        assertTrue(b.player.isPlaying)
        // A duration of 10:00 is 600 s of media, which is why the auto-play test idles 601 s to
        // reach the end.
        assertEquals("10:00", b.tvDuration.text)
        // Six seconds without input hide the controls, and a tap on the player shows them again.
        idle(6)
        assertEquals(View.GONE, b.controls.visibility)
        b.player.performClick()
        assertEquals(View.VISIBLE, b.controls.visibility)
        // Playback is at about 7 s (1 s from start() plus 6 s idle), and two forward steps put it
        // near 27 s, inside 26–29 s.
        b.ivForward.performClick(); b.ivForward.performClick(); idle(1)
        assertTrue(b.player.currentPosition in 26_000..29_000)
        // Three rewinds from about 27 s fall below 1 s, so the position stops at the start instead
        // of going negative.
        repeat(3) { b.ivRewind.performClick() }; idle(1)
        assertTrue(b.player.currentPosition < 1_000)
        b.ivForward.performClick(); idle(1)
        // Ten idle seconds while paused must neither advance the position nor hide the controls.
        b.ivPlayPause.performClick(); idle(10)
        assertFalse(b.player.isPlaying)
        assertEquals(View.VISIBLE, b.controls.visibility)
        Thread.sleep(200)
        // Pausing the activity stores the resume point. After the rewinds and one forward step it
        // sits at about 10–12 s.
        c.pause()
        val stored = recent("movie")
        assertTrue(stored.seekTime in 10_000..12_000)
        PlaybackLauncher.play(host, stream("movie", "1", "One"), "1", "movie")
        // Launching the same movie again starts at or after the stored point.
        assertTrue(player().binding.player.currentPosition >= stored.seekTime)
    }

    @Test
    fun playerSettingsGoToTheEngineAsOptions() {
        set("decoder" to false, "openGLPixelFormat" to false)
        PlaybackLauncher.play(host, stream("movie", "1", "One"), "1", "movie")
        // mediacodec is 0 because "decoder" is false, and the opensles, overlay-format and
        // subtitle options are passed along with it.
        assertEquals(mapOf("mediacodec" to 0L, "opensles" to 1L, "overlay-format" to "fcc-rv32", "subtitle" to 1L),
            (player().binding.player.mediaPlayer as IjkMediaPlayer).options)
    }

    @Test
    fun autoPlayGoesToNextEpisodeOnlyWhenSet() {
        // Two episodes, e1 and e2, are handed to the launcher together so it can move on to the
        // next one.
        val eps = arrayListOf("e1", "e2").map { EpisodeSeasonModel().apply { id = it; title = it } }
        PlaybackLauncher.launchEpisode(host, eps[0], ArrayList(eps), stream("series", "7", "Show"))
        val a = player()
        // Running past the 10:00 end of the first episode brings up the "auto_play" fragment.
        idle(601)
        assertTrue(a.supportFragmentManager.findFragmentByTag("auto_play") != null)
        // Four more seconds let that prompt's countdown pass and start e2. The title stays the
        // series name "Show".
        idle(4)
        assertEquals("Show", a.binding.tvTitle.text)
        assertTrue(a.binding.player.isPlaying)
        // The recent-watch row moves to e2 asynchronously, hence the polling.
        until { recent("series").episodeId == "e2" }
        PlaybackLauncher.play(host, stream("movie", "1", "One"), "1", "movie")
        val m = player()
        idle(601)
        // A movie that reaches its end shows no auto-play prompt while "auto_play_next_movies" is
        // unset.
        assertNull(m.supportFragmentManager.findFragmentByTag("auto_play"))
        set("auto_play_next_movies" to true)
        // With the flag set, the play/pause control resumes the finished movie, and running past
        // its end moves on to "Two", the next saved movie.
        m.binding.ivPlayPause.performClick(); idle(601)
        idle(4)
        assertEquals("Two", m.binding.tvTitle.text)
    }

    @Test
    fun errorsAreRetriedWithCountThenGivenUp() {
        // A blank URL with type "movie" cannot be played.
        Robolectric.buildActivity(StreamLiveExoIJKPlayerActivity::class.java,
            Intent(app, StreamLiveExoIJKPlayerActivity::class.java).putExtra("url", " ").putExtra("type", "movie")).setup()
        idle(10)
        val texts = shadowOf(app).shownToasts.mapNotNull { (it.view as? TextView)?.text?.toString() }
        // Ten seconds cover five retries, each with a counted toast from 1/5 to 5/5; only toasts
        // with a TextView view are collected here.
        assertEquals((1..5).map { "Playback error ($it/5)" }, texts)
        // After the fifth retry a final toast without a count reports that playback gave up.
        assertEquals("Playback error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun liveChannelListSwitchesChannel() {
        set("live_format" to ".m3u8")
        playLiveStream(host, stream("live", "2", "Beta", "20"))
        assertEquals("$base/live/u/u/2.m3u8", shadowOf(app).peekNextStartedActivity().getStringExtra("url"))
        val a = player()
        val b = a.binding
        // Live playback has no seek bar, no rewind control and no duration text; the seek bar is
        // INVISIBLE, so it still takes up space.
        assertEquals(View.INVISIBLE, b.seekBar.visibility)
        assertEquals(View.GONE, b.ivRewind.visibility)
        assertEquals("", b.tvDuration.text)
        fun rows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }
        // Opens the channel dialog, selects a category row, then taps the only channel row and
        // checks that the player switched to it.
        fun pick(category: Int, expect: String) {
            b.ivChannels.performClick(); idle(1)
            val d = a.supportFragmentManager.findFragmentByTag("live_category_dialog") as LiveCategoryDialog
            // Five category rows: Favorites and All first, then the saved categories, then
            // Uncategorized.
            until { d.binding.recyclerViewCat.childCount == 5 }
            // FLAG_NOT_FOCUSABLE is clear, so the dialog window can take key focus.
            assertEquals(0, d.dialog!!.window!!.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            val cats = rows(d.binding.recyclerViewCat)
            assertEquals(listOf("Favorites", "All", "Action", "Drama", "Uncategorized"),
                cats.map { it.findViewById<TextView>(R.id.tvName).text.toString() })
            cats[category].performClick()
            // Each category chosen here holds exactly one channel, and the list fills
            // asynchronously.
            until { rows(d.binding.recyclerView).singleOrNull()?.findViewById<TextView>(R.id.tvName)?.text == expect }
            rows(d.binding.recyclerView).single().performClick(); idle(1)
            assertEquals(expect, b.tvTitle.text)
        }
        pick(0, "Alpha")
        // Index 4 is Uncategorized, which holds only Gamma.
        pick(4, "Gamma")
    }

    @Test
    fun playerDialogsFromControls() {
        PlaybackLauncher.play(host, stream("movie", "1", "One"), "1", "movie")
        val a = player()
        val b = a.binding
        b.controlButton.performClick()
        val found = ArrayList<View>()
        // The dialog opened by controlButton must hold exactly one view whose text matches the
        // searched label.
        dialog().window!!.decorView.findViewsWithText(found, "Stand-in video", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, found.size)
        // As with the channel dialog, this window must be able to take key focus.
        assertEquals(0, dialog().window!!.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog().dismiss()
        b.ivJump.performClick()
        // The jump value is in minutes: 3 becomes at least 180 000 ms.
        dialog().findViewById<EditText>(R.id.jumpEditText).setText("3")
        dialog().findViewById<Button>(R.id.buttonPositive).performClick()
        assertTrue(b.player.currentPosition >= 180_000)
        b.ivSpeed.performClick()
        // One plus step takes the speed from 1.00 to 1.25.
        dialog().findViewById<View>(R.id.plusBtn).performClick()
        assertEquals("1.25 X", dialog().findViewById<TextView>(R.id.speedText).text)
        dialog().findViewById<Button>(R.id.buttonPositive).performClick()
        val from = b.player.currentPosition
        idle(4)
        // Four simulated seconds at 1.25 X advance playback by about 5 000 ms.
        assertTrue(b.player.currentPosition - from in 4_900..5_100)
        b.ivSleep.performClick()
        // One minus step sets the sleep timer to 10 minutes, i.e. 600 s.
        dialog().findViewById<View>(R.id.minusBtn).performClick()
        assertEquals("10 Min", dialog().findViewById<TextView>(R.id.speedText).text)
        dialog().findViewById<Button>(R.id.buttonPositive).performClick()
        // The activity is still open at 599 s and is finishing once 601 s have passed.
        idle(599)
        assertFalse(a.isFinishing)
        idle(2)
        assertTrue(a.isFinishing)
    }

    @Test
    fun playerChoiceIsStoredAndUsed() {
        repeat(2) { Robolectric.buildActivity(PlayerSelectionActivity::class.java).setup() }
        val a = Robolectric.buildActivity(PlayerSelectionActivity::class.java).setup().get()
        val spinner = a.binding.spinnerMovie
        // The spinner order fixes the index used below: 3 is VLC.
        assertEquals(listOf("Native Player", "Default Player", "MX Player", "VLC Player"),
            (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        spinner.setSelection(3); idle(1)
        // The selection is stored at once as the movie player's package name.
        assertEquals("org.videolan.vlc", AppPrefs.getString("Movie_player_package_name", ""))
        // With VLC stored, a movie launch goes to ExternalPlayerActivity with player_type "vlc"
        // instead of the built-in player.
        PlaybackLauncher.play(host, stream("movie", "1", "One"), "1", "movie")
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ExternalPlayerActivity::class.java.name, next.component!!.className)
        assertEquals("vlc", next.getStringExtra("player_type"))
    }

    @Test
    fun externalPlayerHandOffOrInstallDialog() {
        fun open(type: String) = Robolectric.buildActivity(ExternalPlayerActivity::class.java,
            Intent(app, ExternalPlayerActivity::class.java).putExtra("player_type", type).putExtra("url", "$base/x.mp4")).setup().get()
        // With the MX package installed, "mx" hands off to that app's ActivityScreen and finishes
        // immediately.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.mxtech.videoplayer.pro" })
        assertTrue(open("mx").isFinishing)
        assertEquals("com.mxtech.videoplayer.pro.ActivityScreen", shadowOf(app).nextStartedActivity.component!!.className)
        shadowOf(app.packageManager).removePackage("com.mxtech.videoplayer.pro")
        // Once the package is removed, checkActivities(true) makes a start with no resolving
        // activity throw, so the install dialog path is taken.
        shadowOf(app).checkActivities(true)
        for ((type, message) in listOf("mx" to R.string.alert_mx_player, "vlc" to R.string.alert_vlc_player)) {
            val a = open(type)
            assertEquals(app.getString(message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
            // The negative button declines the install and finishes the activity.
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick(); idle()
            assertTrue(a.isFinishing)
        }
        open("other")
        // An unknown player type starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun externalPlayersAddedAndRemovedAfterConfirm() {
        val db = ExternalPlayerDatabase(app)
        db.addPlayer("MX Player", "com.mxtech.videoplayer.ad")
        val a = Robolectric.buildActivity(AddedExternalPlayerActivity::class.java).setup().get()
        until { a.binding.recyclerView.childCount == 1 }
        // ivAction1 removes a row only after the confirmation dialog's yes button.
        a.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.ivAction1).performClick()
        dialog().findViewById<Button>(R.id.btn_yes).performClick()
        until { db.getAllPlayers().isEmpty() }
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.play"; name = "Main" }
            nonLocalizedLabel = "Example"
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/video.mp4"), "video/*"), info)
        a.binding.includeAppBar.ivAdd.performClick()
        // The add button starts the list screen, which is built from that started intent.
        val list = Robolectric.buildActivity(ShowExternalPlayerListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        until { list.binding.recyclerView.childCount == 1 }
        list.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.content).performClick()
        dialog().findViewById<Button>(R.id.btn_yes).performClick()
        until { list.isFinishing }
        // The chosen app is saved under its label, "Example".
        assertEquals("Example", db.getAllPlayers().single().appName)
    }
}
