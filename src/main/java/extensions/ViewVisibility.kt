/*
 * Forwards both switches to ViewUtils, so a null view is ignored and "hidden" means GONE.
 */
package extensions

import android.view.View

/**
 * Shows or hides a view by a flag: show(v, true) makes it VISIBLE, hide(v, true) makes it GONE.
 */
object ViewVisibility {

    fun show(view: View?, show: Boolean) = ViewUtils.show(view, show)

    fun hide(view: View?, hide: Boolean) = ViewUtils.hide(view, hide)
}
