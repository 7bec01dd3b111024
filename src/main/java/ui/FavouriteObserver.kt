/*
 * Mirrors each favourite flag the detail screen receives onto the activity's field and the heart
 * view, setting both the heart's selected state and its background colour from the same value.
 */
package ui

import com.velbevel.devplayer.activities.MovieDetailActivity
import utils.DeviceUtils

/**
 * Favourite state of the movie on the detail screen: kept for the next toggle and shown on the
 * heart.
 */
class FavouriteObserver(private val activity: MovieDetailActivity) : (Boolean) -> Unit {

    override fun invoke(isFavourite: Boolean) {
        activity.isFavourite = isFavourite
        val heart = activity.binding.includeInfo.ivFavouriteHeart
        heart.isSelected = isFavourite
        DeviceUtils.setColorBackground(heart, isFavourite)
    }
}
