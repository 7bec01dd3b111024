/*
 * Follows the app's start-up chain from the launcher intent, building each started activity in
 * turn, naming it and saving a picture of its window, and expects the chain to end at
 * WelcomeActivity.
 */
package t

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start: runs the app from its launcher as a fresh install would, follows each activity it
 * starts, prints its name and writes a PNG of its window into target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun firstStartReachesLoginChoice() {
        val app = RuntimeEnvironment.getApplication()
        var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val reached = mutableListOf<String>()
        // Stops when an activity starts nothing, and after eight activities so a chain that keeps
        // starting screens cannot run forever.
        while (next != null && reached.size < 8) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, next).setup().get()
            reached += type.simpleName
            println("reached ${type.name}")
            shot(activity, "%02d-%s".format(reached.size, type.simpleName))
            // Three seconds of looper time let work posted with a delay run before the next
            // started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals("WelcomeActivity", reached.last())
    }

    private fun shot(activity: Activity, name: String) {
        val view = activity.window.decorView
        // At least 1x1, since createBitmap rejects a zero width or height from a window never laid
        // out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        FileOutputStream("target/screens/$name.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
