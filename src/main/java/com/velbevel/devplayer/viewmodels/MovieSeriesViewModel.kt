/*
 * Each public method runs its work through io, which is a Dispatchers.IO coroutine. io turns any
 * exception into error text and a cleared loading flag, and every result reaches the screens
 * through LiveData. Two fields carry state between calls. currentMovie is set by loadStreamDetails
 * and read by the related-row filter and playMovie. seriesInfoCache keeps the last series answer,
 * so reopening the same series skips the panel. Panel requests are made only when the profile is
 * not an M3U playlist.
 */
package com.velbevel.devplayer.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cache.EpisodeCache
import com.velbevel.devplayer.models.CastModel
import com.velbevel.devplayer.models.CreditsModel
import com.velbevel.devplayer.models.GenreModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.models.TmdbInfoModel
import data.Session
import data.StreamJson
import data.StreamJson.str
import data.StreamRepository
import database.StreamDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.XtreamClient
import org.json.JSONObject

/**
 * The movie and series detail screens: details from the panel (get_vod_info, get_series_info),
 * related streams of the category, episodes, favourites and the play address.
 */
class MovieSeriesViewModel(application: Application) : AndroidViewModel(application) {

    val repository = StreamRepository(application)
    /**
     * Read from the repository on every use, so a profile switch is picked up without recreating
     * this object.
     */
    private val userId: String get() = repository.userId
    /**
     * True for every login type other than M3U.
     */
    private val isXtream: Boolean get() = repository.loginType != Session.TYPE_M3U

    /* movie detail */
    val relatedVideos = MutableLiveData<ArrayList<StreamDataModel>>()
    val favourite = MutableLiveData<Boolean>()
    val details = MutableLiveData<StreamDataModel>()
    val error = MutableLiveData<String>()

    /** The address to play, posted by [playMovie]. */
    val playback = MutableLiveData<String>()

    /* series detail */
    val loading = MutableLiveData<Boolean>()
    val tmdbInfo = MutableLiveData<TmdbInfoModel?>()
    val seriesStream = MutableLiveData<StreamDataModel>()
    val favouriteState = MutableLiveData<Boolean>()
    val episodeFavourite = MutableLiveData<Boolean>()

    /**
     * Holds the model last passed to loadStreamDetails. Its details are filled in place, so this
     * reference sees them too.
     */
    private var currentMovie: StreamDataModel? = null

    /**
     * Posting loading false on failure stops the series spinner even when the failing call was a
     * movie one.
     */
    private fun io(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
                error.postValue(e.message ?: e.toString())
                loading.postValue(false)
            }
        }
    }

    fun checkFavourite(model: StreamDataModel) = io {
        favourite.postValue(repository.streamDb.isInList(userId, StreamDatabase.FAVOURITE, model))
    }

    /** Loads up to [limit] streams of the category (or playlist) for the related row. */
    fun loadMovieDetails(categoryId: String?, contentType: String, type: String, limit: Int) = io {
        val db = repository.streamDb
        val list = if (contentType == "playlist") {
            db.getList(userId, categoryId ?: "", type)
        } else {
            db.getStreams(userId, type, categoryId, limit + 1)
        }
        // The shown movie is read on the main thread, after the screen's loadStreamDetails call.
        viewModelScope.launch {
            // With no current movie, current is null and only streams without a streamId are
            // dropped.
            val current = currentMovie?.streamId
            relatedVideos.value = ArrayList(list.filter { it.streamId != current }.take(limit))
        }
    }

    /** Fills the movie's details from the panel; without a panel the model is posted as it is. */
    fun loadStreamDetails(model: StreamDataModel?) {
        // A null model is ignored. currentMovie is set before the background work so that a
        // related-row load started afterwards already sees it.
        val m = model ?: return
        currentMovie = m
        io {
            if (isXtream && !m.streamId.isNullOrEmpty()) {
                // The "info" object fills the model's fields, and the container extension of
                // "movie_data" is copied onto the same model, which is then posted.
                val info = XtreamClient.getObject("get_vod_info", mapOf("vod_id" to m.streamId!!))
                info.optJSONObject("info")?.let { XtreamClient.fillSeriesInfo(m, it) }
                info.optJSONObject("movie_data")?.str("container_extension")?.let { m.containerExtension = it }
            }
            details.postValue(m)
        }
    }

    /**
     * isFavourite is the state before the toggle, and its inverse is posted after the write. For
     * example, true removes the stream and posts false.
     */
    fun toggleFavourite(isFavourite: Boolean, model: StreamDataModel?) {
        val m = model ?: return
        io {
            if (isFavourite) {
                repository.streamDb.removeFromList(userId, StreamDatabase.FAVOURITE, m)
            } else {
                repository.streamDb.addToList(userId, StreamDatabase.FAVOURITE, m)
            }
            favourite.postValue(!isFavourite)
        }
    }

    /** Posts the play address of the current movie (or of the given id) and records the watch. */
    fun playMovie(streamId: String) = io {
        // The lookup order is: the current movie when its id matches or the id is empty, then the
        // stored movie row, then a bare model holding only the id and type "movie".
        val m = currentMovie?.takeIf { it.streamId == streamId || streamId.isEmpty() }
            ?: repository.streamDb.getStream(userId, "movie", streamId)
            ?: StreamDataModel().apply { this.streamId = streamId; streamType = "movie" }
        if (m.streamType.isNullOrEmpty()) m.streamType = "movie"
        // The watch position and recent entry are written before the address is posted, so the
        // recents row already lists the movie when playback starts.
        repository.recentWatchDb.keepPosition(userId, m)
        repository.recentWatchDb.addRecent(userId, m)
        playback.postValue(XtreamClient.streamUrl(m))
    }

    /* ------------------------------ series ------------------------------ */

    fun toggleSeriesFavourite(isFavourite: Boolean, stream: StreamDataModel?) {
        val m = stream ?: return
        // The type is set on the caller's object before the background write, so the list entry is
        // stored as a series.
        if (m.streamType.isNullOrEmpty()) m.streamType = "series"
        io {
            if (isFavourite) {
                repository.streamDb.removeFromList(userId, StreamDatabase.FAVOURITE, m)
            } else {
                repository.streamDb.addToList(userId, StreamDatabase.FAVOURITE, m)
            }
            favouriteState.postValue(!isFavourite)
        }
    }

    /** Toggles the episode in the favourite episodes list and posts its new state. */
    fun toggleEpisodeFavourite(episodeId: String) = io {
        // Only the type and id are set, so the favourite episodes entry is identified by these two
        // fields alone.
        val episode = StreamDataModel().apply {
            streamType = "episode"
            streamId = episodeId
        }
        // The value toggleInList returns is posted as the episode's new favourite state.
        episodeFavourite.postValue(repository.streamDb.toggleInList(userId, StreamDatabase.FAVOURITE, episode))
    }

    /** Posts the series' favourite state (its extra info comes with [loadSeriesStream]). */
    fun loadSeriesInfo(stream: StreamDataModel?) {
        val m = stream ?: return
        io {
            favouriteState.postValue(
                repository.streamDb.isInList(userId, StreamDatabase.FAVOURITE, m.also { if (it.streamType.isNullOrEmpty()) it.streamType = "series" })
            )
        }
    }

    /** Loads the episodes into EpisodeCache and then posts the series. */
    fun loadSeriesStream(stream: StreamDataModel, defaultCover: String) {
        // Set directly, not posted, so this method must be called on the main thread.
        loading.value = true
        io {
            // The JSON round trip yields a separate copy, so filling it never changes the caller's
            // stream. If parsing gives null, the original is used.
            val filled = StreamJson.fromText(StreamJson.toJson(stream).toString()) ?: stream
            // A seriesId is preferred; a model without one falls back to its streamId.
            val seriesId = stream.seriesId ?: stream.streamId
            // Without a panel or an id, the episode list is empty and tmdbInfo is not posted.
            val episodes = if (isXtream && !seriesId.isNullOrEmpty()) {
                val json = seriesInfo(seriesId)
                // The screen fills its empty fields from tmdbInfo first, then takes the filled copy.
                json.optJSONObject("info")?.let { tmdbInfo.postValue(toInfo(it)); XtreamClient.fillSeriesInfo(filled, it) }
                XtreamClient.parseEpisodes(json, seriesId)
            } else {
                ArrayList()
            }
            // Episodes without their own cover take the series cover, or defaultCover when the
            // series has none.
            for (e in episodes) if (e.cover.isNullOrEmpty()) e.cover = stream.cover ?: defaultCover
            // The cache is written before seriesStream is posted, so an observer reacting to the
            // series finds its episodes.
            EpisodeCache.episodes = episodes
            loading.postValue(false)
            seriesStream.postValue(filled)
        }
    }

    /**
     * A single entry: only the last series is kept, and another id replaces it.
     */
    private var seriesInfoCache: Pair<String, JSONObject>? = null

    /**
     * Returns the cached answer when the id matches the last request; otherwise it fetches
     * get_series_info and replaces the cache.
     */
    private fun seriesInfo(seriesId: String): JSONObject {
        seriesInfoCache?.let { if (it.first == seriesId) return it.second }
        val json = XtreamClient.getObject("get_series_info", mapOf("series_id" to seriesId))
        seriesInfoCache = seriesId to json
        return json
    }

    private fun toInfo(o: JSONObject): TmdbInfoModel = TmdbInfoModel().apply {
        val castText = o.str("cast")
        credits = CreditsModel().apply {
            // Cast text is split on commas and trimmed, with empty parts dropped, so "A, B, ,C"
            // gives three CastModel entries.
            castList = castText?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.map { CastModel(it) }
        }
        // Both key spellings are tried, the camel-case one first.
        releaseDate = o.str("releaseDate") ?: o.str("releasedate")
        genres = o.str("genre")?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.map { GenreModel(it) }
        director = o.str("director")
        // The panel's backdrops are full URLs and go into the stream itself (loadSeriesStream),
        // so no TMDB path is given here.
        backdrop_path = null
        overview = o.str("plot")
        // A run time of "45" gives runtime 45 and duration "45 min". Text that is not a number
        // leaves both null.
        val minutes = o.str("episode_run_time")?.toIntOrNull()
        runtime = minutes
        duration = minutes?.let { "$it min" }
        // A comma decimal is converted first, so "7,5" becomes 7.5.
        voteAverage = o.str("rating")?.replace(",", ".")?.toDoubleOrNull()
    }
}
