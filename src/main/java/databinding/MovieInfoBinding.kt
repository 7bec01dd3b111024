/*
 * Holds the views of the movie detail info block as typed fields, so callers skip repeated
 * lookups. bind is the only builder shown. It casts the given view to the root LinearLayout and
 * finds each child by its id through requireChild, in constructor order. layoutInfoRoot and
 * getRoot both return that same root.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/** Binding of movie_info, the movie detail info block. Its root is layoutInfoRoot. */
class MovieInfoBinding(
    private val rootView: LinearLayout,
    val ivFavouriteHeart: ImageView,
    val progressBarDetailsLoading: ProgressBar,
    val tvDuration: TextView,
    val tvDirector: TextView,
    val tvRating: TextView,
    val tvReleaseDate: TextView,
    val tvGenre: TextView,
    val tvCast: TextView,
    val tvDescription: TextView,
) : ViewBinding {

    /**
     * Returns rootView itself, so code that uses layoutInfoRoot and code that uses getRoot act on
     * the same view.
     */
    val layoutInfoRoot: LinearLayout get() = rootView

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The cast throws ClassCastException when the view is not a LinearLayout, so bind must get
         * the block's own root, not a parent that holds it.
         */
        @JvmStatic
        fun bind(view: View): MovieInfoBinding = MovieInfoBinding(
            view as LinearLayout,
            view.requireChild(R.id.ivFavouriteHeart),
            view.requireChild(R.id.progressBarDetailsLoading),
            view.requireChild(R.id.tvDuration),
            view.requireChild(R.id.tvDirector),
            view.requireChild(R.id.tvRating),
            view.requireChild(R.id.tvReleaseDate),
            view.requireChild(R.id.tvGenre),
            view.requireChild(R.id.tvCast),
            view.requireChild(R.id.tvDescription),
        )
    }
}
