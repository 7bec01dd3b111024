/*
 * Fills the movie detail screen once the details arrive. The loading spinner stops, the model
 * replaces the screen's current one, and each info field gets its text or the n/a string. The
 * backdrop pager and the trailer are then set up from the new model.
 */
package ui

import com.hardy.stream.R
import com.velbevel.devplayer.activities.MovieDetailActivity
import com.velbevel.devplayer.models.StreamDataModel
import extensions.ViewUtils

/**
 * Movie details from the panel: the screen takes the filled model, its backdrops (the
 * comma-separated backdrop list, then the cover) and its trailer.
 */
class DetailObserver(private val activity: MovieDetailActivity) : (StreamDataModel?) -> Unit {

    override fun invoke(details: StreamDataModel?) {
        ViewUtils.setGone(activity.binding.includeInfo.progressBarDetailsLoading, true)
        // A null result only hides the spinner and leaves the rest of the screen, trailer
        // included, untouched.
        val model = details ?: return
        activity.streamModel = model
        if (!model.name.isNullOrEmpty()) activity.binding.tvName.text = model.name
        with(activity.binding.includeInfo) {
            for ((v, t) in listOf(tvDuration to model.duration, tvDirector to model.director, tvRating to model.rating,
                    tvReleaseDate to model.releaseDate, tvGenre to model.genre, tvCast to model.cast, tvDescription to (model.plot ?: model.overview)))
                v.text = t?.takeIf { it.isNotEmpty() } ?: activity.getString(R.string.n_a)
        }

        val backdrops = ArrayList<String>()
        // For example "a.jpg, ,b.jpg" yields [a.jpg, b.jpg]; the cover is then appended only when
        // it is not already among them.
        model.backdropPath?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.let { backdrops.addAll(it) }
        model.cover?.takeIf { it.isNotEmpty() }?.let { if (it !in backdrops) backdrops.add(it) }
        // With no backdrop and no cover, the existing list and pager stay as they were.
        if (backdrops.isNotEmpty()) {
            // The pager adapter holds this very list, so it is refilled in place.
            activity.backdropList.clear()
            activity.backdropList.addAll(backdrops)
            activity.loadBackdrop()
            activity.setupBackdropPager()
        }
        activity.setupTrailer()
    }
}
