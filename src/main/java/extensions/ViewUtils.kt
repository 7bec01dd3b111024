/*
 * Holds null-tolerant view switches, a focus helper, an ad hook that only hides its view, a
 * LiveData pass-through and the default backup and restore paths. setVisible is show, and setGone
 * and setHidden are hide, so all five switches come down to setting VISIBLE or GONE.
 */
package extensions

import android.content.Context
import android.os.Environment
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.io.File

/**
 * Visibility switches and small view helpers. Every switch takes a nullable view and does nothing
 * for null. "Shown" is VISIBLE and "hidden" is GONE.
 */
object ViewUtils {

    /** true makes the view GONE, false VISIBLE. */
    fun hide(view: View?, hide: Boolean) {
        view?.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /** true makes the view VISIBLE, false GONE. */
    fun show(view: View?, show: Boolean) {
        view?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** true makes the view VISIBLE, false GONE. */
    fun setVisible(view: View?, visible: Boolean) = show(view, visible)

    /** true makes the view GONE, false VISIBLE. */
    fun setGone(view: View?, gone: Boolean) = hide(view, gone)

    /** true makes the view GONE, false VISIBLE. */
    fun setHidden(view: View?, hidden: Boolean) = hide(view, hidden)

    /** Makes the view focusable (also in touch mode) or not. */
    fun setFocusable(view: View?, focusable: Boolean) {
        // Setting both flags together keeps key focus and touch-mode focus in step.
        view?.isFocusable = focusable
        view?.isFocusableInTouchMode = focusable
    }

    /** The app shows no ads: the ad view is hidden. */
    fun setupAdView(context: Context?, view: View?) {
        // The view ends up GONE on every call, whatever it showed before.
        view?.visibility = View.GONE
    }

    /** Observes [liveData] for the lifetime of [owner]. */
    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<in T>) {
        // The observer stays registered until owner is destroyed or it is removed by hand.
        liveData.observe(owner, observer)
    }

    /** The backup file's folder when no file was picked: Downloads on shared storage. */
    @Suppress("DEPRECATION")
    fun defaultBackupPath(): String =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), BACKUP_FOLDER).absolutePath

    /** The file a restore reads when no file was picked, under [defaultBackupPath]. */
    fun defaultRestorePath(fileName: String?): String =
        File(defaultBackupPath(), fileName ?: DEFAULT_BACKUP_FILE).absolutePath

    /**
     * The folder sits inside public Downloads as an absolute path. These helpers build the path
     * but do not create the folder.
     */
    private const val BACKUP_FOLDER = "backup"
    /**
     * Used only when fileName is null. For example, null gives <Downloads>/backup/backup.dev,
     * while "a.dev" gives <Downloads>/backup/a.dev.
     */
    private const val DEFAULT_BACKUP_FILE = "backup.dev"
}
