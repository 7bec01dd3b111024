/*
 * Stand-in for an Xtream Codes IPTV panel (outside service, not reachable here): a loopback HTTP
 * server answering player_api.php, get.php (M3U), xmltv.php, stream files (/movie/, /series/,
 * /live/) and the update check (/update.json), all computed from catalog.json.
 */
package panel

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** A panel on loopback; port 0 takes a free port. */
class PanelServer(private val requestedPort: Int, catalogFile: File = File("stubs/panel/catalog.json")) {
    private val catalog = JSONObject(catalogFile.readText())
    private val user = catalog.getJSONObject("user")
    private var server: HttpServer? = null

    val port: Int get() = server?.address?.port ?: requestedPort
    val url: String get() = "http://${InetAddress.getLoopbackAddress().hostAddress}:$port"

    fun start(): PanelServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0).apply {
            createContext("/") { ex ->
                try { ex.requestBody.readBytes(); handle(ex) } finally { ex.close() }
            }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(ex: HttpExchange) {
        val q = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val path = ex.requestURI.path
        val base = "http://" + ex.requestHeaders.getFirst("Host")
        val file = Regex("/(movie|series|live)/([^/]+)/([^/]+)/\\d+\\.\\w+").matchEntire(path)
        val ok = authorised(q["username"], q["password"])
        when {
            path == "/player_api.php" ->
                send(ex, 200, if (ok) api(q).toString() else """{"user_info":{"auth":0}}""", "application/json")
            // Ignores the type and output query parameters, which a real IPTV panel uses to pick
            // the list format and stream extension; every request gets the same list, with live
            // channels as .ts.
            path == "/get.php" && ok -> send(ex, 200, m3u(base), "audio/x-mpegurl")
            path == "/xmltv.php" && ok -> send(ex, 200, xmltv(), "application/xml")
            path == "/update.json" ->
                send(ex, 200, JSONObject().put("version", catalog.getString("update_version")).toString(), "application/json")
            // Any authorised stream path gets the same 960 bytes of text, whatever the id or
            // extension, where a real panel serves the stored media.
            file != null && authorised(file.groupValues[2], file.groupValues[3]) ->
                send(ex, 200, "stand-in media ".repeat(64), "application/octet-stream")
            path == "/get.php" || path == "/xmltv.php" || file != null -> send(ex, 401, "Unauthorized", "text/plain")
            else -> send(ex, 404, "Not found", "text/plain")
        }
    }

    private fun authorised(name: String?, pass: String?) = name == user.getString("username") && pass == user.getString("password")

    private fun send(ex: HttpExchange, code: Int, body: String, type: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun list(key: String) = catalog.getJSONArray(key).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    /** Streams of a kind, numbered, with their type and the catalog's own fields; [drop] is left out. */
    private fun streams(key: String, type: String, category: String?, vararg drop: String) = JSONArray().apply {
        list(key).forEachIndexed { i, s ->
            if (category == null || s.getString("category_id") == category) {
                put(JSONObject(s.toString()).put("num", i + 1).put("stream_type", type).put("stream_icon", s.optString("stream_icon")).put("cover", s.optString("cover"))
                    .apply { drop.forEach { remove(it) } })
            }
        }
    }

    private fun api(q: Map<String, String>): Any = when (q["action"]) {
        null, "" -> JSONObject()
            .put("user_info", JSONObject(user.toString()).put("auth", 1).put("message", "")
                .put("allowed_output_formats", JSONArray().put("m3u8").put("ts")))
            .put("server_info", JSONObject().put("url", InetAddress.getLoopbackAddress().hostAddress).put("port", "$port")
                .put("server_protocol", "http").put("timezone", "UTC").put("timestamp_now", System.currentTimeMillis() / 1000)
                .put("time_now", stamp("yyyy-MM-dd HH:mm:ss", Date())))
        "get_vod_categories" -> catalog.getJSONArray("vod_categories")
        "get_series_categories" -> catalog.getJSONArray("series_categories")
        "get_live_categories" -> catalog.getJSONArray("live_categories")
        "get_vod_streams" -> streams("vod_streams", "movie", q["category_id"])
        "get_series" -> streams("series", "series", q["category_id"], "episodes")
        "get_live_streams" -> streams("live_streams", "live", q["category_id"])
        "get_vod_info" -> list("vod_streams").find { it.getString("stream_id") == q["vod_id"] }?.let {
            JSONObject().put("info", JSONObject(it.toString()).put("movie_image", it.optString("movie_image")).put("backdrop_path", it.opt("backdrop_path") ?: JSONArray()))
                .put("movie_data", it)
        } ?: JSONArray()
        "get_series_info" -> list("series").find { it.getString("series_id") == q["series_id"] }?.let { s ->
            val seasons = JSONArray()
            val episodes = JSONObject()
            s.getJSONObject("episodes").let { e ->
                e.keys().forEach { season ->
                    val group = e.getJSONArray(season)
                    seasons.put(JSONObject().put("season_number", season.toInt()).put("name", "Season $season").put("episode_count", group.length()))
                    episodes.put(season, JSONArray().apply {
                        for (i in 0 until group.length()) put(JSONObject(group.getJSONObject(i).toString()).put("episode_num", i + 1)
                            .put("season", season.toInt()).put("container_extension", "mp4")
                            .put("info", JSONObject().put("plot", s.getString("plot")).put("duration", "00:45:00")))
                    })
                }
            }
            JSONObject().put("seasons", seasons).put("info", JSONObject(s.toString()).apply { remove("episodes") }).put("episodes", episodes)
        } ?: JSONArray()
        else -> JSONArray()
    }

    private fun m3u(base: String): String {
        val auth = "${user.getString("username")}/${user.getString("password")}"
        val sb = StringBuilder("#EXTM3U\n")
        fun entry(name: String, epg: String, group: String, path: String) =
            sb.append("#EXTINF:-1 tvg-id=\"$epg\" tvg-name=\"$name\" tvg-logo=\"\" group-title=\"$group\",$name\n$base/$path\n")
        fun group(key: String, id: String) = list(key).first { it.getString("category_id") == id }.getString("category_name")
        list("live_streams").forEach {
            entry(it.getString("name"), it.getString("epg_channel_id"), group("live_categories", it.getString("category_id")),
                "live/$auth/${it.getString("stream_id")}.ts")
        }
        list("vod_streams").forEach {
            entry(it.getString("name"), "", group("vod_categories", it.getString("category_id")),
                "movie/$auth/${it.getString("stream_id")}.${it.getString("container_extension")}")
        }
        list("series").forEach { s ->
            val e = s.getJSONObject("episodes")
            e.keys().forEach { season ->
                val g = e.getJSONArray(season)
                for (i in 0 until g.length()) entry("${s.getString("name")} S%02d E%02d".format(season.toInt(), i + 1), "",
                    group("series_categories", s.getString("category_id")), "series/$auth/${g.getJSONObject(i).getString("id")}.mp4")
            }
        }
        return sb.toString()
    }

    /** One hour programmes from an hour ago, the catalog's titles in turn, for every live channel. */
    private fun xmltv(): String {
        val sb = StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"panel stand-in\">\n")
        val titles = catalog.getJSONArray("programme_titles")
        // Builds a guide from the catalog's titles instead of a provider's EPG: at 14:20 UTC the
        // slots start at 13:00, then 14:00, and so on.
        val hour = System.currentTimeMillis() / 3600000 * 3600000 - 3600000
        val channels = list("live_streams")
        channels.forEach { sb.append("<channel id=\"${it.getString("epg_channel_id")}\"><display-name>${xml(it.getString("name"))}</display-name></channel>\n") }
        channels.forEach { c ->
            for (i in 0 until titles.length()) {
                val t = { h: Int -> stamp("yyyyMMddHHmmss", Date(hour + h * 3600000L)) + " +0000" }
                sb.append("<programme start=\"${t(i)}\" stop=\"${t(i + 1)}\" channel=\"${c.getString("epg_channel_id")}\">")
                    .append("<title>${xml(titles.getString(i))}</title><desc>${xml(c.getString("name"))}</desc></programme>\n")
            }
        }
        return sb.append("</tv>\n").toString()
    }

    private fun xml(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun stamp(pattern: String, date: Date) =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
}

/** Starts the stand-in panel on the port given as the first argument (8080 without one). */
fun main(args: Array<String>) {
    val server = PanelServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("Panel stand-in on ${server.url}")
}
