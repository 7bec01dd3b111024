/*
 * toJson and fromJson mirror each other key by key, so a model survives a database or backup round
 * trip; a field added to one must be added to the other. Text fields come back through str, which
 * turns absent or JSON-null keys into Kotlin null rather than optString's text form. fromText
 * wraps fromJson for stored strings, and episodeToStream builds a series row from an episode.
 */
package data

import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import org.json.JSONObject

/** Turns models into JSON text for the databases and the backup file, and back. */
object StreamJson {

    /**
     * put with a null value removes the key, so null fields are absent from the JSON and str reads
     * them back as null.
     */
    fun toJson(m: StreamDataModel): JSONObject = JSONObject().apply {
        put("num", m.num); put("name", m.name); put("title", m.title)
        put("stream_type", m.streamType); put("stream_id", m.streamId); put("series_id", m.seriesId)
        put("cover", m.cover); put("category_id", m.categoryId)
        put("playlist_category_id", m.playlistCategoryId)
        put("container_extension", m.containerExtension); put("rating", m.rating)
        put("rating_5based", m.rating5Based); put("added", m.added)
        put("epg_channel_id", m.epgChannelId); put("tv_archive", m.tvArchive)
        put("director", m.director); put("releaseDate", m.releaseDate); put("genre", m.genre)
        put("cast", m.cast); put("trailer", m.trailer); put("overview", m.overview)
        put("plot", m.plot); put("backdrop_path", m.backdropPath); put("duration", m.duration)
        put("episode_id", m.episodeId); put("season_number", m.seasonNumber)
        put("episode_number", m.episodeNumber); put("url", m.url); put("userid", m.userId)
        put("seek_time", m.seekTime); put("total_time", m.totalTime)
    }

    fun fromJson(o: JSONObject): StreamDataModel = StreamDataModel().apply {
        num = o.str("num"); name = o.str("name"); title = o.str("title")
        streamType = o.str("stream_type"); streamId = o.str("stream_id"); seriesId = o.str("series_id")
        cover = o.str("cover"); categoryId = o.str("category_id")
        playlistCategoryId = o.str("playlist_category_id")
        containerExtension = o.str("container_extension"); rating = o.str("rating")
        rating5Based = o.str("rating_5based"); added = o.str("added")
        epgChannelId = o.str("epg_channel_id"); tvArchive = o.str("tv_archive")
        director = o.str("director"); releaseDate = o.str("releaseDate"); genre = o.str("genre")
        cast = o.str("cast"); trailer = o.str("trailer"); overview = o.str("overview")
        plot = o.str("plot"); backdropPath = o.str("backdrop_path"); duration = o.str("duration")
        episodeId = o.str("episode_id")
        // season_number is numeric, so it bypasses str: an absent or JSON-null key gives null, and
        // a non-numeric value gives optInt's 0.
        seasonNumber = if (o.isNull("season_number")) null else o.optInt("season_number")
        episodeNumber = o.str("episode_number"); url = o.str("url"); userId = o.str("userid")
        // Missing times default to 0.
        seekTime = o.optLong("seek_time", 0L); totalTime = o.optLong("total_time", 0L)
    }

    /**
     * Null, empty or malformed text all give null instead of throwing, so callers can skip or
     * replace one bad stored row.
     */
    fun fromText(text: String?): StreamDataModel? =
        if (text.isNullOrEmpty()) null else try {
            fromJson(JSONObject(text))
        } catch (e: Exception) {
            null
        }

    /** An episode as a stream row, e.g. for the recent watches. */
    fun episodeToStream(e: EpisodeSeasonModel, series: StreamDataModel?): StreamDataModel =
        StreamDataModel().apply {
            streamType = "series"
            // The episode id serves as both streamId and episodeId, while seriesId ties the row to
            // its series.
            streamId = e.id
            episodeId = e.id
            seriesId = e.seriesId ?: series?.seriesId
            // Series values win for name, title and cover, so the history shows the series; an
            // episode's own values are used only when the series gives none.
            name = series?.name ?: e.title
            title = series?.title ?: e.title
            cover = series?.cover ?: e.cover
            categoryId = series?.categoryId
            containerExtension = e.containerExtension
            seasonNumber = e.seasonNumber
            episodeNumber = e.episodeNumber
            url = e.url
        }

    /** The string value of key, or null when absent or JSON null. */
    fun JSONObject.str(key: String): String? =
        if (!has(key) || isNull(key)) null else optString(key)
}
