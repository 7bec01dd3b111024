/*
 * Sets a click action on a possibly null view. With null nothing is set, and a new listener
 * replaces any earlier one on the view.
 */
package extensions

import android.view.View

/**
 * Wires a search icon or button: a click (or D-pad centre) runs the given action.
 */
object SearchViewHandler {

    fun bind(view: View?, action: () -> Unit) {
        view?.setOnClickListener { action() }
    }

    fun bindClick(view: View?, listener: View.OnClickListener) {
        view?.setOnClickListener(listener)
    }
}
