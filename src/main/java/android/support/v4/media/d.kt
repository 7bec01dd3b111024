package android.support.v4.media

import com.velbevel.devplayer.activities.AppActivity
import utils.ToastHelper

/**
 * The context-free toast under its minified name: shows [ToastHelper]'s toast on the application
 * context.
 */
object d {
    @JvmStatic
    fun g(durationMs: Int, type: Int, message: String?) {
        ToastHelper.create(durationMs, type, AppActivity.appContext(), message).show()
    }
}
