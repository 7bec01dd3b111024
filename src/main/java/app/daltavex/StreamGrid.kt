/*
 * Manages a stream grid on a caller's RecyclerView for the search screens. show replaces the
 * adapter with a new list, and clicks and long presses come back through the StreamListener
 * callbacks. A click passes the list last shown to StreamOpener. An options or long press toggles
 * the stream in the favourites and reports the result in a toast.
 */
package app.daltavex

import adapters.StreamListAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import database.StreamDatabase
import helper.PopUpHelper
import prefs.AppPrefs
import utils.ToastHelper

/**
 * The poster grid of the search screens: shows a list of streams and opens the one clicked;
 * a long press toggles it in the favourites.
 */
internal class StreamGrid(
    private val fragment: Fragment,
    private val recyclerView: RecyclerView,
    private val type: String,
    private val category: CategoryModel?,
) : StreamListAdapter.StreamListener {

    /**
     * The last list passed to show. It is replaced, not copied.
     */
    private var shown = ArrayList<StreamDataModel>()

    init {
        val metrics = fragment.resources.displayMetrics
        // Gives one column per 130dp of screen width, with at least 2. For example, 411dp gives
        // 3.16, which becomes 3, and 200dp gives 1, which becomes 2.
        val columns = ((metrics.widthPixels / metrics.density) / 130).toInt().coerceAtLeast(2)
        recyclerView.layoutManager = GridLayoutManager(fragment.requireContext(), columns)
    }

    fun show(list: ArrayList<StreamDataModel>) {
        shown = list
        // Every call sets a new adapter, not an update to the old one. The category id "-1" is
        // used when there is no category.
        recyclerView.adapter = StreamListAdapter(list, fragment.requireContext(), type, category?.categoryId ?: "-1", false, this, PopUpHelper())
    }

    override fun onStreamClick(streamDataModel: StreamDataModel) {
        StreamOpener.open(fragment.requireActivity(), streamDataModel, type, category, shown)
    }

    /**
     * The options action does the same thing as the favourite toggle.
     */
    override fun onStreamOptions(streamDataModel: StreamDataModel) = onFavouriteToggle(streamDataModel)

    override fun onFavouriteToggle(streamDataModel: StreamDataModel) {
        val userId = AppPrefs.getString("userId", "-1")
        val context = fragment.requireContext()
        // toggleInList returns true when the stream was added and false when it was removed, which
        // picks the message.
        val added = StreamDatabase(context).use { it.toggleInList(userId, StreamDatabase.FAVOURITE, streamDataModel) }
        val message = context.getString(if (added) R.string.screens_favourite_added else R.string.screens_favourite_removed)
        ToastHelper.create(2000, ToastHelper.TYPE_SUCCESS, context, message).show()
    }

    /**
     * The remaining listener callbacks do nothing here.
     */
    override fun onRecentRemove(streamDataModel: StreamDataModel) {}
    override fun onCategoryTypeChanged(type: String?) {}
    override fun onDataRefresh(code: Int) {}
    override fun onSortChanged(isMovie: Boolean) {}
}
