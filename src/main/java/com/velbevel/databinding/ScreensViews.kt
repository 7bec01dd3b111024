/*
 * Lets screen bindings fetch a view that must exist, so they fail at bind time with its resource
 * name.
 */
package com.velbevel.databinding

import android.view.View

/**
 * View lookup of the screens' bindings: a required view that is absent fails naming its resource.
 */
internal object ScreensViews {

    fun <T : View> required(root: View, id: Int): T =
        root.findViewById(id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
