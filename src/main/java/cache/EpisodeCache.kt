/*
 * Keeps one nullable episode list, shared process-wide through a singleton object.
 */
package cache

import com.velbevel.devplayer.models.EpisodeSeasonModel

/** The episodes of the series being shown, filled by the series loader before it posts. */
object EpisodeCache {
    var episodes: ArrayList<EpisodeSeasonModel>? = null
}
