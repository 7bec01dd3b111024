// Stand-in for androidx.mediarouter's MediaRouteButton (mediarouter is not served): a plain view.
package androidx.mediarouter.app

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The cast route button; a plain view, since no route is ever found.
 */
class MediaRouteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr)
