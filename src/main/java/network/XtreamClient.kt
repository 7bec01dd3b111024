/*
 * Builds the request and play URLs for the panel API and parses its JSON answers into the app's
 * category, stream and episode models. Address and credentials are read from preferences on every
 * access, so the next call follows a profile change without any reset. Every request goes through
 * fetchText, which applies timeouts and an optional custom User-Agent and fails on non-2xx codes.
 * getArray and getObject turn a body of the wrong JSON shape into an empty value. The parsers skip
 * non-object entries and read fields through str, falling back across alternative key names.
 */
package network

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import data.StreamJson.str
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import preferences.UserPreferences
import prefs.AppPrefs
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The Xtream Codes panel API (player_api.php, get.php, xmltv.php) of the current profile, whose
 * url, username and password are in UserPreferences. Every call blocks: run it off the main
 * thread.
 */
object XtreamClient {
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private const val TIMEOUT_MS = 20000

    /** The panel address without a trailing slash or script name, with a scheme. */
    fun normalizeUrl(url: String?): String {
        // Null becomes empty, and an empty address is returned as is, without a scheme being
        // added.
        var u = (url ?: "").trim()
        if (u.isEmpty()) return u
        // An address with no scheme gets plain http.
        if (!u.startsWith("http://", true) && !u.startsWith("https://", true)) u = "http://$u"
        for (script in listOf("/player_api.php", "/get.php", "/xmltv.php")) {
            val i = u.indexOf(script, ignoreCase = true)
            if (i > 0) u = u.substring(0, i)
        }
        return u.trimEnd('/')
    }

    /**
     * Recomputed from preferences on each read, so these three always reflect the current profile.
     */
    val baseUrl: String get() = normalizeUrl(UserPreferences.getString("url"))
    val username: String get() = UserPreferences.getString("username")
    val password: String get() = UserPreferences.getString("password")

    /**
     * Form-encodes the value, so a space becomes + and & becomes %26, and credentials cannot break
     * the query string.
     */
    private fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

    fun apiUrl(base: String, user: String, pass: String, action: String?, params: Map<String, String> = emptyMap()): String {
        // The base is normalised again here, so callers may pass a raw address that still has a
        // script name or a trailing slash.
        val sb = StringBuilder(normalizeUrl(base)).append("/player_api.php?username=").append(enc(user))
            .append("&password=").append(enc(pass))
        // With a null action the URL is the plain login request.
        if (action != null) sb.append("&action=").append(enc(action))
        for ((k, v) in params) sb.append('&').append(enc(k)).append('=').append(enc(v))
        return sb.toString()
    }

    /** GETs a URL and returns the body text; throws IOException on a failed request. */
    fun fetchText(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.instanceFollowRedirects = true
            // The custom agent is sent only when the switch is on and the stored value is
            // non-empty; otherwise the platform's default agent is used.
            val agent = AppPrefs.getString("userAgent", "SamplePlayer")
            if (AppPrefs.getBoolean("useUserAgent", false) && agent.isNotEmpty()) {
                connection.setRequestProperty("User-Agent", agent)
            }
            // Reading responseCode sends the request and waits for the status line.
            val code = connection.responseCode
            // Only the URL path goes into the message, so the query string that carries the
            // credentials is left out.
            if (code !in 200..299) throw IOException("HTTP $code for ${connection.url.path}")
            // The whole body is read into one string. use closes the reader, and the finally block
            // disconnects on both success and failure.
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    /** Logs in; the answer has user_info (auth 1 when accepted) and server_info. */
    fun login(base: String, user: String, pass: String): JSONObject? {
        // A body that is valid JSON but not an object gives null; malformed JSON makes nextValue
        // throw.
        return JSONTokener(fetchText(apiUrl(base, user, pass, null))).nextValue() as? JSONObject
    }

    fun isAuthorised(login: JSONObject?): Boolean {
        val info = login?.optJSONObject("user_info") ?: return false
        // Accepts auth as either the number 1 or the string "1". A missing user_info or a null
        // login gives false.
        return info.optInt("auth", 0) == 1 || info.optString("auth") == "1"
    }

    /** An action of the current profile that answers a JSON array; an object or error gives []. */
    fun getArray(action: String, params: Map<String, String> = emptyMap()): JSONArray =
        JSONTokener(fetchText(apiUrl(baseUrl, username, password, action, params))).nextValue() as? JSONArray
            ?: JSONArray()

    /** An action of the current profile that answers a JSON object; otherwise {}. */
    fun getObject(action: String, params: Map<String, String> = emptyMap()): JSONObject =
        JSONTokener(fetchText(apiUrl(baseUrl, username, password, action, params))).nextValue() as? JSONObject
            ?: JSONObject()

    /**
     * The full playlist address for the current profile, in m3u_plus format with ts output.
     */
    fun m3uUrl(): String =
        "$baseUrl/get.php?username=${enc(username)}&password=${enc(password)}&type=m3u_plus&output=ts"

    /**
     * The EPG address, built with the current profile's credentials.
     */
    fun xmltvUrl(): String = "$baseUrl/xmltv.php?username=${enc(username)}&password=${enc(password)}"

    /** The play URL of a stream: its own url, or the panel's live/movie/series path. */
    fun streamUrl(model: StreamDataModel): String {
        // A stream that carries its own non-empty URL is played as is, and no panel path is built.
        if (!model.url.isNullOrEmpty()) return model.url!!
        // A missing id leaves an empty path segment instead of failing.
        val id = model.streamId ?: ""
        // For live streams the live_format setting is the whole suffix, including the dot, and
        // defaults to .ts. Series prefer the episode id. Any other type, including null, is
        // treated as a movie. For example, movie id 42 with mkv gives base/movie/user/pass/42.mkv,
        // and a missing extension gives .mp4.
        return when (model.streamType) {
            "live" -> "$baseUrl/live/${enc(username)}/${enc(password)}/$id${AppPrefs.getString("live_format", ".ts")}"
            "series" -> "$baseUrl/series/${enc(username)}/${enc(password)}/${model.episodeId ?: id}.${model.containerExtension ?: "mp4"}"
            else -> "$baseUrl/movie/${enc(username)}/${enc(password)}/$id.${model.containerExtension ?: "mp4"}"
        }
    }

    fun episodeUrl(episode: EpisodeSeasonModel): String {
        // An episode with its own URL bypasses the panel path.
        if (!episode.url.isNullOrEmpty()) return episode.url!!
        return "$baseUrl/series/${enc(username)}/${enc(password)}/${episode.id}.${episode.containerExtension ?: "mp4"}"
    }

    /* ------------------------------ parsing ------------------------------ */

    fun parseCategories(array: JSONArray, type: String): ArrayList<CategoryModel> {
        val list = ArrayList<CategoryModel>()
        for (i in 0 until array.length()) {
            // Non-object entries are skipped instead of failing the whole list.
            val o = array.optJSONObject(i) ?: continue
            // Every category is tagged with the type the caller passes in.
            list.add(CategoryModel(o.str("category_id"), o.str("category_name"), type).apply {
                parentId = o.str("parent_id")
            })
        }
        return list
    }

    /** Live or VOD streams (get_live_streams, get_vod_streams). */
    fun parseStreams(array: JSONArray, type: String): ArrayList<StreamDataModel> {
        val list = ArrayList<StreamDataModel>()
        for (i in 0 until array.length()) {
            val o = array.optJSONObject(i) ?: continue
            list.add(StreamDataModel().apply {
                num = o.str("num")
                name = o.str("name")
                streamType = type
                streamId = o.str("stream_id")
                // cover is used only when stream_icon yields null.
                cover = o.str("stream_icon") ?: o.str("cover")
                categoryId = o.str("category_id")
                containerExtension = o.str("container_extension")
                rating = o.str("rating")
                rating5Based = o.str("rating_5based")
                added = o.str("added")
                epgChannelId = o.str("epg_channel_id")
                tvArchive = o.str("tv_archive")
                // trailer is used only when youtube_trailer yields null.
                trailer = o.str("youtube_trailer") ?: o.str("trailer")
            })
        }
        return list
    }

    /** Series (get_series). */
    fun parseSeries(array: JSONArray): ArrayList<StreamDataModel> {
        val list = ArrayList<StreamDataModel>()
        for (i in 0 until array.length()) {
            val o = array.optJSONObject(i) ?: continue
            list.add(StreamDataModel().apply {
                streamType = "series"
                // Info fields are filled first and list fields afterwards. streamId mirrors
                // seriesId, so code keyed on streamId also works for series.
                fillSeriesInfo(this, o)
                num = o.str("num")
                seriesId = o.str("series_id")
                streamId = seriesId
                categoryId = o.str("category_id")
                // A series entry stores its last_modified value in added.
                added = o.str("last_modified")
            })
        }
        return list
    }

    /** Copies the info fields of get_series / get_series_info / get_vod_info into the model. */
    fun fillSeriesInfo(m: StreamDataModel, o: JSONObject) {
        // Each field is overwritten only when its key yields a value, so a later call with a
        // detail object keeps any values that the detail lacks.
        o.str("name")?.let { m.name = it }
        (o.str("cover") ?: o.str("movie_image") ?: o.str("cover_big"))?.let { if (m.cover.isNullOrEmpty()) m.cover = it }
        o.str("plot")?.let { m.plot = it }
        // description fills overview only while overview is empty, whereas plot always overwrites.
        o.str("description")?.let { if (m.overview.isNullOrEmpty()) m.overview = it }
        o.str("cast")?.let { m.cast = it }
        o.str("director")?.let { m.director = it }
        o.str("genre")?.let { m.genre = it }
        (o.str("releaseDate") ?: o.str("releasedate") ?: o.str("release_date"))?.let { m.releaseDate = it }
        o.str("rating")?.let { m.rating = it }
        o.str("rating_5based")?.let { m.rating5Based = it }
        (o.str("youtube_trailer") ?: o.str("trailer"))?.let { if (it.isNotEmpty()) m.trailer = it }
        (o.str("duration") ?: o.str("episode_run_time"))?.let { m.duration = it }
        // backdrop_path may be an array or a single string. An array becomes a comma-separated
        // list of its non-empty entries, so ["a.jpg","","b.jpg"] gives "a.jpg,b.jpg". An empty
        // array or an empty string keeps the previous value.
        val backdrop = o.opt("backdrop_path")
        if (backdrop is JSONArray) {
            val urls = (0 until backdrop.length()).mapNotNull { backdrop.optString(it).takeIf { s -> s.isNotEmpty() } }
            if (urls.isNotEmpty()) m.backdropPath = urls.joinToString(",")
        } else if (backdrop is String && backdrop.isNotEmpty()) {
            m.backdropPath = backdrop
        }
    }

    /** The episodes of get_series_info ("episodes": {"1": [...], ...}). */
    fun parseEpisodes(info: JSONObject, seriesId: String?): ArrayList<EpisodeSeasonModel> {
        val list = ArrayList<EpisodeSeasonModel>()
        // episodes may be an object keyed by season or an array. Both shapes are collected into a
        // list of episode arrays.
        val episodes = info.opt("episodes")
        val groups = ArrayList<JSONArray>()
        when (episodes) {
            is JSONObject -> episodes.keys().forEach { key -> episodes.optJSONArray(key)?.let { groups.add(it) } }
            is JSONArray -> for (i in 0 until episodes.length()) {
                // An element that is a single object is wrapped, so it is handled like a group
                // with one episode; elements of any other kind are ignored.
                when (val g = episodes.opt(i)) {
                    is JSONArray -> groups.add(g)
                    is JSONObject -> groups.add(JSONArray().put(g))
                }
            }
        }
        for (group in groups) {
            for (i in 0 until group.length()) {
                val o = group.optJSONObject(i) ?: continue
                // Per-episode details sit in a nested info object, which may be missing, in which
                // case those fields stay null.
                val detail = o.optJSONObject("info")
                list.add(EpisodeSeasonModel().apply {
                    id = o.str("id")
                    this.seriesId = seriesId
                    title = o.str("title")
                    // A season that is not numeric becomes null.
                    seasonNumber = o.str("season")?.toIntOrNull()
                    episodeNumber = o.str("episode_num")
                    containerExtension = o.str("container_extension")
                    cover = detail?.str("movie_image")
                    plot = detail?.str("plot")
                    duration = detail?.str("duration")
                    rating = detail?.str("rating")
                    releaseDate = detail?.str("releasedate") ?: detail?.str("air_date")
                    // An empty direct_source is stored as null, so episodeUrl builds the panel
                    // path instead.
                    url = o.str("direct_source")?.takeIf { it.isNotEmpty() }
                })
            }
        }
        // Sorts numerically by season and then by episode number, with missing or non-numeric
        // values counting as 0. Episode "10" therefore follows "9", unlike in a string sort. The
        // sort is stable, so ties keep their group order.
        list.sortWith(compareBy({ it.seasonNumber ?: 0 }, { it.episodeNumber?.toIntOrNull() ?: 0 }))
        return list
    }
}
