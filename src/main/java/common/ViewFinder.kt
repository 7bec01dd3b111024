/*
 * Wraps ViewBindings.findChildViewById for hand-written bindings and adds two RecyclerView
 * animation helpers. The two findChildViewById overloads would erase to the same JVM signature, so
 * @JvmName gives the generic one its own name, and Java callers see two methods. findView accepts
 * a root that may be null.
 */
package common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings

/**
 * View lookups for the hand-written bindings and inflaters. A lookup searches the descendants of
 * the root (not the root itself) and gives null when the id is absent.
 */
object ViewFinder {

    /** Descendant of [rootView] with [id], typed by the caller, or null. */
    @JvmName("findTypedChildViewById")
    fun <T : View> findChildViewById(rootView: View, id: Int): T? =
        ViewBindings.findChildViewById<T>(rootView, id)

    /** Descendant of [rootView] with [id], or null. */
    fun findChildViewById(rootView: View, id: Int): View? =
        ViewBindings.findChildViewById<View>(rootView, id)

    /** Same as [findChildViewById]; a null root finds nothing. */
    fun findView(rootView: View?, id: Int): View? =
        rootView?.let { ViewBindings.findChildViewById<View>(it, id) }

    /** Turns off the change animations of the list, so refreshed rows do not flicker. */
    fun disableAnimations(recyclerView: RecyclerView?) {
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    /** Removes the item animator of the list. */
    fun disableItemAnimator(recyclerView: RecyclerView?) {
        // Unlike disableAnimations, this drops every item animation, including adds, removes and
        // moves.
        recyclerView?.itemAnimator = null
    }
}
