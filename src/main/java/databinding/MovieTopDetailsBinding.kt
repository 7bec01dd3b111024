/*
 * Gives typed access to the movie detail header: a ViewPager with its ScrollingPagerIndicator, a
 * shadow layer, a play icon and the title. bind casts the given view to the header's
 * RelativeLayout and finds each child by id. rlTopDetails and getRoot are two names for that one
 * root.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.hardy.stream.R
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/** Binding of movie_top_details, the movie detail header. Its root is rlTopDetails. */
class MovieTopDetailsBinding(
    private val rootView: RelativeLayout,
    val viewPager: ViewPager,
    val rlShadow: RelativeLayout,
    val ivPlay: ImageView,
    val tvMovieName: TextView,
    val indicator: ScrollingPagerIndicator,
) : ViewBinding {

    val rlTopDetails: RelativeLayout get() = rootView

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * Passing any view other than the RelativeLayout root fails at the cast with
         * ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): MovieTopDetailsBinding = MovieTopDetailsBinding(
            view as RelativeLayout,
            view.requireChild(R.id.viewPager),
            view.requireChild(R.id.rlShadow),
            view.requireChild(R.id.ivPlay),
            view.requireChild(R.id.tvMovieName),
            view.requireChild(R.id.indicator),
        )
    }
}
