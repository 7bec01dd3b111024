/*
 * Holds the views of the series detail action row, looked up once from an already inflated root so
 * callers can reach them as typed fields. bind is the only factory, and the view passed to it
 * becomes what getRoot returns.
 */
package com.velbevel.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R
import databinding.optionalChild
import databinding.requireChild

/**
 * Binding of the series detail action row (layout include_fav_playlist_trailer): play, favourite,
 * playlist, trailer and more. layoutTrailer and tvPlayTitle are optional.
 */
class IncludeFavPlaylistTrailerBinding(
    private val rootView: View,
    val layoutPlay: View,
    val tvPlayTitle: TextView?,
    val layoutFavourite: View,
    val ivFavourite: ImageView,
    val layoutPlaylist: View,
    val layoutWatchTrailer: View,
    val layoutTrailer: View?,
    val layoutMore: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Arguments are positional and five of them are plain View, so swapping two ids still
         * compiles but binds the wrong row. tvPlayTitle and layoutTrailer come from optionalChild
         * into nullable fields, so every use of them needs a null check.
         */
        @JvmStatic
        fun bind(view: View): IncludeFavPlaylistTrailerBinding = IncludeFavPlaylistTrailerBinding(
            view,
            view.requireChild(R.id.layoutPlay),
            view.optionalChild(R.id.tvPlayTitle),
            view.requireChild(R.id.layoutFavourite),
            view.requireChild(R.id.ivFavourite),
            view.requireChild(R.id.layoutPlaylist),
            view.requireChild(R.id.layoutWatchTrailer),
            view.optionalChild(R.id.layoutTrailer),
            view.requireChild(R.id.layoutMore)
        )
    }
}
