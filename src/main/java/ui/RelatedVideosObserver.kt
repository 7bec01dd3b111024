/*
 * Builds the related-movies row on the detail screen when the list arrives, and acts as the
 * adapter's listener so taps and long presses come back here. Only poster clicks and the options
 * action do anything; the favourite, recent, category, refresh and sort callbacks are empty.
 */
package ui

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.StreamListAdapter
import com.velbevel.devplayer.activities.MovieDetailActivity
import com.velbevel.devplayer.models.StreamDataModel
import extensions.ViewUtils

/**
 * Related movies of the detail screen: a poster row under the details. A poster opens that
 * movie's detail screen; a long press offers adding it to a playlist.
 */
class RelatedVideosObserver(private val activity: MovieDetailActivity) :
    (ArrayList<StreamDataModel>?) -> Unit, StreamListAdapter.StreamListener {

    override fun invoke(list: ArrayList<StreamDataModel>?) {
        ViewUtils.setGone(activity.binding.progressBarRelatedVideos, true)
        // Layouts without this list stop here, after the spinner is hidden.
        val recyclerView = activity.binding.recyclerView ?: return
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // A null list becomes an empty row, and a missing category id is passed as "-1".
        recyclerView.adapter = StreamListAdapter(
            list ?: ArrayList(), activity, "movie", activity.categoryId ?: "-1", false, this, activity.popUpHelper
        )
    }

    override fun onStreamClick(streamDataModel: StreamDataModel) {
        // A new detail screen is stacked on this one, carrying the tapped model and this screen's
        // content type.
        activity.startActivity(
            Intent(activity, MovieDetailActivity::class.java)
                .putExtra("model", streamDataModel)
                .putExtra("type", activity.contentType)
        )
    }

    override fun onStreamOptions(streamDataModel: StreamDataModel) {
        activity.dialogManager.showPlaylistDialog(activity, streamDataModel, null, null)
    }

    override fun onFavouriteToggle(streamDataModel: StreamDataModel) {}

    override fun onRecentRemove(streamDataModel: StreamDataModel) {}

    override fun onCategoryTypeChanged(type: String?) {}

    override fun onDataRefresh(code: Int) {}

    override fun onSortChanged(isMovie: Boolean) {}
}
