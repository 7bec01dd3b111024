/*
 * Each loader runs its query through io on Dispatchers.IO. The query reads repository.streamDb or
 * recentWatchDb for the current userId and posts to the LiveData that loader owns. Failures are
 * only printed, so on an error the matching LiveData keeps its old value and observers receive
 * nothing. ROW_SIZE and BANNER_SIZE cap the home rows. The toggle and removal methods refresh the
 * affected row after writing. openCategory and loadCategoryList run on the caller's thread rather
 * than through io.
 */
package com.velbevel.devplayer.viewmodels

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.velbevel.devplayer.activities.StreamFragmentActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import data.StreamRepository
import database.StreamDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The categories, streams, recent watches, favourites and playlists of the active profile, read
 * from the local database for the dashboard and the live channel dialog.
 */
class StreamCatViewModel(application: Application) : AndroidViewModel(application) {

    val repository = StreamRepository(application)

    val refreshSignal = MutableLiveData<Boolean>()
    val movieStreams = MutableLiveData<ArrayList<StreamDataModel>>()
    val seriesStreams = MutableLiveData<ArrayList<StreamDataModel>>()
    val bannerStreams = MutableLiveData<ArrayList<StreamDataModel>>()
    val favouriteStreams = MutableLiveData<ArrayList<StreamDataModel>>()
    val recentMovies = MutableLiveData<ArrayList<StreamDataModel>>()
    val recentSeries = MutableLiveData<ArrayList<StreamDataModel>>()
    val categories = MutableLiveData<ArrayList<CategoryModel>>()
    val streams = MutableLiveData<ArrayList<StreamDataModel>>()

    /**
     * Read on every query, so rows always belong to the currently active profile.
     */
    private val userId: String get() = repository.userId

    /**
     * Exceptions are swallowed here, so callers get no error signal.
     */
    private fun io(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * At most ROW_SIZE (20) recent movies are read.
     */
    fun loadRecentMovies() = io { recentMovies.postValue(repository.recentWatchDb.getRecent(userId, "movie", ROW_SIZE)) }

    fun loadRecentSeries() = io { recentSeries.postValue(repository.recentWatchDb.getRecent(userId, "series", ROW_SIZE)) }

    /** The newest movies and series that have a cover or backdrop. */
    fun loadBanners() = io {
        val db = repository.streamDb
        val list = ArrayList<StreamDataModel>()
        for (type in listOf("movie", "series")) {
            db.getStreams(userId, type, null, ROW_SIZE, true)
                .filter { !it.backdropPath.isNullOrEmpty() || !it.cover.isNullOrEmpty() }
                .take(BANNER_SIZE)
                .forEach { list.add(it) }
        }
        bannerStreams.postValue(list)
    }

    fun loadFavourites() = io { favouriteStreams.postValue(repository.streamDb.getList(userId, StreamDatabase.FAVOURITE)) }

    /** The user's playlists, as categories of type "playlist" named and keyed by the list. */
    fun loadPlaylists() = io {
        val list = ArrayList<CategoryModel>()
        // The playlist name fills both of the first two fields, so the list name doubles as the
        // category's key.
        for (name in repository.streamDb.getPlaylistNames(userId)) list.add(CategoryModel(name, name, "playlist"))
        categories.postValue(list)
    }

    /** The newest movies and series rows of the home screen. */
    fun loadAllStreams() = io {
        // Movies and series go to separate LiveData, each with its own 20-row limit.
        movieStreams.postValue(repository.streamDb.getStreams(userId, "movie", null, ROW_SIZE, true))
        seriesStreams.postValue(repository.streamDb.getStreams(userId, "series", null, ROW_SIZE, true))
    }

    /** Opens the stream list of a category. */
    fun openCategory(context: Context?, category: CategoryModel) {
        // A null context opens nothing.
        val ctx = context ?: return
        val intent = Intent(ctx, StreamFragmentActivity::class.java).apply {
            // A category without a type opens as "movie".
            putExtra("type", category.categoryType ?: "movie")
            putExtra("model", category)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (ctx !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    }

    /** The long-press action of a category; it opens the category as well. */
    fun showCategoryOptions(context: Context?, category: CategoryModel) = openCategory(context, category)

    /** Adds the stream to the named list ("favourite" or a playlist), or removes it. */
    fun toggleFavourite(stream: StreamDataModel, list: String) = io {
        // Only the favourites row is refreshed; toggling a playlist entry posts nothing.
        repository.streamDb.toggleInList(userId, list, stream)
        if (list == StreamDatabase.FAVOURITE) {
            favouriteStreams.postValue(repository.streamDb.getList(userId, StreamDatabase.FAVOURITE))
        }
    }

    fun removeRecent(stream: StreamDataModel) = io {
        repository.recentWatchDb.removeRecent(userId, stream)
        // A series refreshes the series row. Any other type refreshes recents of that type, or of
        // "movie" when the type is null, and posts them into recentMovies.
        if (stream.streamType == "series") {
            recentSeries.postValue(repository.recentWatchDb.getRecent(userId, "series", ROW_SIZE))
        } else {
            recentMovies.postValue(repository.recentWatchDb.getRecent(userId, stream.streamType ?: "movie", ROW_SIZE))
        }
    }

    /** Replaces the shown streams (null gives an empty list). */
    fun resetStreams(list: ArrayList<StreamDataModel>?) {
        // postValue lets this be called from any thread.
        streams.postValue(list ?: ArrayList())
    }

    /**
     * Loads the streams of one category into [streams]: "-3" favourites, "-4" recent watches,
     * "-1" (or null) all, "-2" uncategorised, otherwise that category.
     */
    fun fetchStreams(type: String, categoryId: String?, streamType: String, flag: Boolean) = io {
        // "-3" and "-4" are handled here; every other id, null included, goes unchanged to
        // getStreams.
        val result = when (categoryId) {
            "-3" -> repository.streamDb.getList(userId, StreamDatabase.FAVOURITE, streamType)
            "-4" -> repository.recentWatchDb.getRecent(userId, streamType)
            else -> repository.streamDb.getStreams(userId, streamType, categoryId)
        }
        streams.postValue(result)
    }

    /** The categories of one type from the database (for FavouriteCategoriesFetch). */
    fun loadCategoryList(type: String): ArrayList<CategoryModel> = repository.streamDb.getCategories(userId, type)

    companion object {
        // ROW_SIZE caps each home row and recents read. BANNER_SIZE caps the banners taken from
        // each of the two types.
        const val ROW_SIZE = 20
        const val BANNER_SIZE = 5
    }
}
