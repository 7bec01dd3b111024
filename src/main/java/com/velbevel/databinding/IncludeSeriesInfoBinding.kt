/*
 * Collects fourteen views of the series info block from an inflated root and pairs each row
 * container with the view that shows its value. A caller can therefore set a value and reach its
 * whole row through the same binding.
 */
package com.velbevel.databinding

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R
import databinding.requireChild

/**
 * Binding of the series detail info block (layout include_series_info): one row each for
 * duration, director, rating, release date, genre, cast and description.
 */
class IncludeSeriesInfoBinding(
    private val rootView: View,
    val layoutDuration: View,
    val tvDuration: TextView,
    val layoutDirector: View,
    val tvDirector: TextView,
    val layoutRating: View,
    val ratingBar: RatingBar,
    val layoutReleaseDate: View,
    val tvReleaseDate: TextView,
    val layoutGenre: View,
    val tvGenre: TextView,
    val layoutCast: View,
    val tvCast: TextView,
    val layoutDescription: View,
    val tvDescription: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Every view goes through requireChild, so none of them may be absent. The rows share the
         * types View and TextView, and the arguments are positional. The order must therefore
         * follow the constructor exactly, or a row gets bound to another row's value.
         */
        @JvmStatic
        fun bind(view: View): IncludeSeriesInfoBinding = IncludeSeriesInfoBinding(
            view,
            view.requireChild(R.id.layoutDuration),
            view.requireChild(R.id.tvDuration),
            view.requireChild(R.id.layoutDirector),
            view.requireChild(R.id.tvDirector),
            view.requireChild(R.id.layoutRating),
            view.requireChild(R.id.ratingBar),
            view.requireChild(R.id.layoutReleaseDate),
            view.requireChild(R.id.tvReleaseDate),
            view.requireChild(R.id.layoutGenre),
            view.requireChild(R.id.tvGenre),
            view.requireChild(R.id.layoutCast),
            view.requireChild(R.id.tvCast),
            view.requireChild(R.id.layoutDescription),
            view.requireChild(R.id.tvDescription)
        )
    }
}
