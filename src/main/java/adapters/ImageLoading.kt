/*
 * Image loading shared by the adapters. loadImage gets Picasso through picasso(), which builds and
 * registers a singleton only when Picasso.get() fails.
 */
package adapters

import android.content.Context
import android.widget.ImageView
import com.hardy.stream.R
import com.squareup.picasso.Picasso

/**
 * Loads [url] into the view with Picasso; a blank URL or a failed load shows the placeholder.
 */
internal fun ImageView.loadImage(url: String?) {
    val picasso = picasso(context)
    if (url.isNullOrBlank()) {
        // Cancels any pending load for this view, so an old request from a recycled row cannot
        // overwrite the placeholder.
        picasso.cancelRequest(this)
        setImageResource(R.drawable.screens_image_placeholder)
        return
    }
    picasso.load(url)
        .placeholder(R.drawable.screens_image_placeholder)
        .error(R.drawable.screens_image_placeholder)
        .into(this)
}

/** Picasso's shared instance; built here when its content provider has not started it. */
private fun picasso(context: Context): Picasso =
    try {
        Picasso.get()
    } catch (e: IllegalStateException) {
        // Locks and checks again, so two threads that both failed the first get() build and
        // register only one instance.
        synchronized(Picasso::class.java) {
            try {
                Picasso.get()
            } catch (again: IllegalStateException) {
                // Prefers the application context, so the singleton does not hold on to an
                // activity.
                Picasso.Builder(context.applicationContext ?: context).build().also { Picasso.setSingletonInstance(it) }
            }
        }
    }
