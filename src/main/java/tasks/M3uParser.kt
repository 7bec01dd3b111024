/*
 * Reads the playlist in one pass over its lines. An #EXTINF line fills a pending stream with its
 * attributes and title, and the next non-comment line is taken as that stream's URL and completes
 * it. Categories are collected per stream type from group-title values, in first-seen order, with
 * one entry per group name.
 */
package tasks

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel

/** Reads an (extended) M3U playlist into streams and their group categories. */
object M3uParser {
    /**
     * Matches key="value" pairs such as tvg-logo="..."; a value may be empty but cannot contain a
     * quote.
     */
    private val attr = Regex("""([\w-]+)="([^"]*)"""")

    class Result(
        val streams: ArrayList<StreamDataModel>,
        val categories: Map<String, ArrayList<CategoryModel>>
    )

    fun parse(text: String): Result {
        val streams = ArrayList<StreamDataModel>()
        val categories = HashMap<String, LinkedHashMap<String, CategoryModel>>()
        var pending: StreamDataModel? = null
        var counter = 0
        for (line in text.lineSequence()) {
            val l = line.trim()
            when {
                l.isEmpty() -> Unit
                l.startsWith("#EXTINF", true) -> {
                    val matches = attr.findAll(l).toList()
                    val attrs = matches.associate { it.groupValues[1].lowercase() to it.groupValues[2] }
                    // The title follows the first comma after the attributes.
                    val comma = l.indexOf(',', matches.lastOrNull()?.range?.last ?: 0)
                    val title = if (comma >= 0) l.substring(comma + 1).trim() else ""
                    pending = StreamDataModel().apply {
                        // An empty title falls back to tvg-name, and an empty group-title counts
                        // as no category.
                        name = title.ifEmpty { attrs["tvg-name"] ?: "" }
                        cover = attrs["tvg-logo"]
                        epgChannelId = attrs["tvg-id"]
                        categoryId = attrs["group-title"]?.ifEmpty { null }
                    }
                }
                // Other directives, #EXTM3U included, are skipped and keep the pending stream.
                l.startsWith("#") -> Unit
                else -> {
                    // A URL without an #EXTINF before it still becomes a stream, named after its
                    // last path segment.
                    val s = pending ?: StreamDataModel().apply { name = l.substringAfterLast('/') }
                    counter++
                    s.url = l
                    s.streamType = typeOf(l)
                    // Example: .../movie/u/p/123.mkv gives type movie and id 123. A file name that
                    // is not all digits takes the running counter.
                    s.streamId = idOf(l) ?: counter.toString()
                    if (s.streamType == "series") s.seriesId = s.streamId
                    s.num = counter.toString()
                    s.added = counter.toString()
                    streams.add(s)
                    s.categoryId?.let { group ->
                        categories.getOrPut(s.streamType!!) { LinkedHashMap() }
                            .getOrPut(group) { CategoryModel(group, group, s.streamType) }
                    }
                    // Cleared so the next URL does not reuse this stream's metadata.
                    pending = null
                }
            }
        }
        return Result(streams, categories.mapValues { ArrayList(it.value.values) })
    }

    private fun typeOf(url: String): String = when {
        url.contains("/movie/", true) -> "movie"
        url.contains("/series/", true) -> "series"
        else -> "live"
    }

    /** The numeric file name of a panel URL (".../123.ts"), if any. */
    private fun idOf(url: String): String? =
        url.substringBefore('?').substringAfterLast('/').substringBefore('.').takeIf { it.isNotEmpty() && it.all(Char::isDigit) }
}
