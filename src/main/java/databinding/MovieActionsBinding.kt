/*
 * Wraps the movie detail action row include. bind casts the root to LinearLayout and requires all
 * six action layouts, from play through favourite.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/** Binding of movie_actions, the movie detail action row. */
class MovieActionsBinding(
    private val rootView: LinearLayout,
    val layoutPlay: LinearLayout,
    val layoutPlaylist: LinearLayout,
    val layoutDownload: LinearLayout,
    val layoutWatchTrailer: LinearLayout,
    val layoutInfo: LinearLayout,
    val layoutFavourite: LinearLayout,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * No view here is optional, so MovieDetailBinding calls this only when the include exists.
         * Inside the include, a missing action layout throws NullPointerException naming the ID.
         */
        @JvmStatic
        fun bind(view: View): MovieActionsBinding = MovieActionsBinding(
            view as LinearLayout,
            view.requireChild(R.id.layoutPlay),
            view.requireChild(R.id.layoutPlaylist),
            view.requireChild(R.id.layoutDownload),
            view.requireChild(R.id.layoutWatchTrailer),
            view.requireChild(R.id.layoutInfo),
            view.requireChild(R.id.layoutFavourite),
        )
    }
}
