/*
 * Thin pass-throughs to ContextCompat; the nested Drawables object only namespaces the drawable
 * lookup, which may give null.
 */
package compat

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Colour and drawable lookups that honour the context's theme, as [ContextCompat] does.
 */
object ContextResources {

    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    object Drawables {
        fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
    }
}
