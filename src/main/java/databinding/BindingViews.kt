package databinding

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Finds the descendant with [id], or throws the error the hand-written bindings throw for a
 * missing required view.
 */
fun <T : View> View.requireChild(id: Int): T =
    ViewBindings.findChildViewById<T>(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/** Finds the descendant with [id], or null when the layout lacks it. */
fun <T : View> View.optionalChild(id: Int): T? = ViewBindings.findChildViewById<T>(this, id)
