/*
 * Keeps five tables in one SQLite file. All but the profiles table are scoped by a userid column,
 * which holds a profile's id, as deleteUser shows. Imported categories and streams are replaced
 * wholesale per type inside a transaction. Each stream keeps its query columns plus a full JSON
 * copy, and readers rebuild models from that JSON through StreamJson. Favourites and playlists
 * share one table, told apart by list_name and keyed by listKey. EPG rows are appended by saveEpg
 * after clearEpg, and deleteUser removes a profile together with all its rows.
 */
package database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.core.database.sqlite.transaction
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.StreamDataModel
import data.StreamJson

/**
 * The imported panel or playlist data of each profile (categories, streams, EPG), the profile's
 * lists (favourites and playlists) and the saved profiles.
 */
class StreamDatabase(context: Context) :
    SQLiteOpenHelper(context.applicationContext ?: context, "streams.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $T_CATEGORIES (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, " +
                "category_type TEXT, category_id TEXT, category_name TEXT, parent_id TEXT)"
        )
        db.execSQL(
            "CREATE TABLE $T_STREAMS (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, " +
                "stream_type TEXT, stream_id TEXT, series_id TEXT, category_id TEXT, name TEXT, " +
                "added TEXT, epg_channel_id TEXT, data TEXT)"
        )
        // The index covers the usual getStreams filter: profile, then type, then category.
        db.execSQL("CREATE INDEX idx_streams ON $T_STREAMS (userid, stream_type, category_id)")
        db.execSQL(
            "CREATE TABLE $T_LISTS (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, " +
                "list_name TEXT, stream_type TEXT, stream_id TEXT, data TEXT)"
        )
        db.execSQL(
            "CREATE TABLE $T_EPG (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, " +
                "channel_id TEXT, start TEXT, stop TEXT, title TEXT, description TEXT)"
        )
        db.execSQL(
            "CREATE TABLE $T_USERS (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, p1 TEXT, " +
                "p2 TEXT, p3 TEXT, type TEXT, epg_url TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops every table, including saved profiles and lists, and recreates
        // them empty.
        for (t in listOf(T_CATEGORIES, T_STREAMS, T_LISTS, T_EPG, T_USERS)) db.execSQL("DROP TABLE IF EXISTS $t")
        onCreate(db)
    }

    /* ------------------------------ categories ------------------------------ */

    /** Replaces the categories of one type. */
    fun saveCategories(userId: String, type: String, list: List<CategoryModel>) {
        // The transaction makes the delete and the inserts all-or-nothing; if an insert throws,
        // the previous categories stay.
        writableDatabase.transaction {
            delete(T_CATEGORIES, "userid=? AND category_type=?", arrayOf(userId, type))
            for (c in list) {
                insert(T_CATEGORIES, null, ContentValues().apply {
                    put("userid", userId)
                    put("category_type", type)
                    put("category_id", c.categoryId)
                    put("category_name", c.categoryName)
                    put("parent_id", c.parentId)
                })
            }
        }
    }

    /**
     * Ordering by id returns categories in the order of the list that was saved.
     */
    fun getCategories(userId: String, type: String): ArrayList<CategoryModel> {
        val list = ArrayList<CategoryModel>()
        readableDatabase.rawQuery(
            "SELECT category_id, category_name, parent_id FROM $T_CATEGORIES WHERE userid=? AND category_type=? ORDER BY id",
            arrayOf(userId, type)
        ).use { c ->
            while (c.moveToNext()) {
                // The type comes from the argument, not from the row.
                list.add(CategoryModel(c.getString(0), c.getString(1), type).apply { parentId = c.getString(2) })
            }
        }
        return list
    }

    /* ------------------------------ streams ------------------------------ */

    /** Replaces the streams of one type. */
    fun saveStreams(userId: String, type: String, list: List<StreamDataModel>) {
        // The same all-or-nothing replace as saveCategories.
        writableDatabase.transaction {
            delete(T_STREAMS, "userid=? AND stream_type=?", arrayOf(userId, type))
            for (s in list) {
                insert(T_STREAMS, null, ContentValues().apply {
                    put("userid", userId)
                    put("stream_type", type)
                    put("stream_id", s.streamId)
                    put("series_id", s.seriesId)
                    put("category_id", s.categoryId)
                    put("name", s.name)
                    put("added", s.added)
                    put("epg_channel_id", s.epgChannelId)
                    // Only the fields above get columns for filtering and search; everything else
                    // lives in the JSON copy the readers decode.
                    put("data", StreamJson.toJson(s).toString())
                })
            }
        }
    }

    /**
     * The streams of one type. categoryId null or "-1" gives all of them; "-2" those without a
     * known category. limit 0 means no limit.
     */
    fun getStreams(userId: String, type: String, categoryId: String? = null, limit: Int = 0, newestFirst: Boolean = false): ArrayList<StreamDataModel> {
        // The SQL text and the bound args grow together, so each added ? needs its arg appended in
        // the same order.
        val args = arrayListOf(userId, type)
        var sql = "SELECT data FROM $T_STREAMS WHERE userid=? AND stream_type=?"
        when (categoryId) {
            null, "-1" -> Unit
            "-2" -> {
                // Matches streams whose category is null, empty or not among this profile's
                // categories of the same type; the subquery needs its own userId and type args.
                sql += " AND (category_id IS NULL OR category_id='' OR category_id NOT IN " +
                    "(SELECT category_id FROM $T_CATEGORIES WHERE userid=? AND category_type=?))"
                args.add(userId)
                args.add(type)
            }
            else -> {
                sql += " AND category_id=?"
                args.add(categoryId)
            }
        }
        // added is text, so it is cast for numeric order; e.g. as text "999" would sort above
        // "1000". id DESC breaks ties.
        sql += if (newestFirst) " ORDER BY CAST(added AS INTEGER) DESC, id DESC" else " ORDER BY id"
        // A limit of 0 or less adds no LIMIT clause.
        if (limit > 0) {
            sql += " LIMIT ?"
            args.add(limit.toString())
        }
        return readStreams(readableDatabase.rawQuery(sql, args.toTypedArray()))
    }

    fun getStream(userId: String, type: String, streamId: String?): StreamDataModel? {
        // Series are looked up by series_id and other types by stream_id; a null id is matched as
        // an empty string.
        val column = if (type == "series") "series_id" else "stream_id"
        return readStreams(
            readableDatabase.rawQuery(
                "SELECT data FROM $T_STREAMS WHERE userid=? AND stream_type=? AND $column=? LIMIT 1",
                arrayOf(userId, type, streamId ?: "")
            )
        ).firstOrNull()
    }

    /** Streams whose name contains the text, of one type or (type null) of all types. */
    fun searchStreams(userId: String, type: String?, text: String, limit: Int = 200): ArrayList<StreamDataModel> {
        // The text becomes a bound LIKE pattern: % or _ typed by the user act as wildcards, and
        // SQLite's LIKE ignores ASCII case.
        val like = "%$text%"
        val cursor = if (type == null) {
            readableDatabase.rawQuery(
                "SELECT data FROM $T_STREAMS WHERE userid=? AND name LIKE ? ORDER BY name LIMIT ?",
                arrayOf(userId, like, limit.toString())
            )
        } else {
            readableDatabase.rawQuery(
                "SELECT data FROM $T_STREAMS WHERE userid=? AND stream_type=? AND name LIKE ? ORDER BY name LIMIT ?",
                arrayOf(userId, type, like, limit.toString())
            )
        }
        return readStreams(cursor)
    }

    /**
     * Counts rows without decoding their JSON.
     */
    fun countStreams(userId: String, type: String): Int =
        readableDatabase.rawQuery(
            "SELECT COUNT(*) FROM $T_STREAMS WHERE userid=? AND stream_type=?", arrayOf(userId, type)
        ).use { if (it.moveToFirst()) it.getInt(0) else 0 }

    /** Drops every imported row of the profile (not its lists). */
    fun clearImported(userId: String) {
        // Lists are kept, so favourites and playlists survive a re-import.
        val w = writableDatabase
        w.delete(T_CATEGORIES, "userid=?", arrayOf(userId))
        w.delete(T_STREAMS, "userid=?", arrayOf(userId))
        w.delete(T_EPG, "userid=?", arrayOf(userId))
    }

    private fun readStreams(cursor: Cursor): ArrayList<StreamDataModel> {
        val list = ArrayList<StreamDataModel>()
        // use closes the cursor even if reading throws; rows whose JSON does not parse are dropped
        // rather than returned as blanks.
        cursor.use { c ->
            while (c.moveToNext()) StreamJson.fromText(c.getString(0))?.let { list.add(it) }
        }
        return list
    }

    /* ------------------------- favourites and playlists ------------------------- */

    fun isInList(userId: String, list: String, model: StreamDataModel): Boolean =
        readableDatabase.rawQuery(
            "SELECT 1 FROM $T_LISTS WHERE userid=? AND list_name=? AND stream_type=? AND stream_id=?",
            arrayOf(userId, list, model.streamType ?: "", listKey(model))
        ).use { it.moveToFirst() }

    fun addToList(userId: String, list: String, model: StreamDataModel) {
        // Checking first keeps one row per list, type and key; adding an item already there does
        // nothing and leaves its stored JSON as it was.
        if (isInList(userId, list, model)) return
        writableDatabase.insert(T_LISTS, null, ContentValues().apply {
            put("userid", userId)
            put("list_name", list)
            put("stream_type", model.streamType ?: "")
            put("stream_id", listKey(model))
            put("data", StreamJson.toJson(model).toString())
        })
    }

    /**
     * Matches by the same listKey as addToList, so a series is removed whichever of its episodes
     * is passed.
     */
    fun removeFromList(userId: String, list: String, model: StreamDataModel) {
        writableDatabase.delete(
            T_LISTS, "userid=? AND list_name=? AND stream_type=? AND stream_id=?",
            arrayOf(userId, list, model.streamType ?: "", listKey(model))
        )
    }

    /** Adds the stream when absent, removes it otherwise; true when it is now in the list. */
    fun toggleInList(userId: String, list: String, model: StreamDataModel): Boolean =
        if (isInList(userId, list, model)) {
            // The state is read once and then flipped; e.g. a favourite already present is removed
            // and false is returned.
            removeFromList(userId, list, model); false
        } else {
            addToList(userId, list, model); true
        }

    /** The streams of a list, of one type or (type null) of all types. */
    fun getList(userId: String, list: String, type: String? = null): ArrayList<StreamDataModel> {
        val cursor = if (type == null) {
            // Lists read newest first, by insertion id.
            readableDatabase.rawQuery(
                "SELECT data FROM $T_LISTS WHERE userid=? AND list_name=? ORDER BY id DESC", arrayOf(userId, list)
            )
        } else {
            readableDatabase.rawQuery(
                "SELECT data FROM $T_LISTS WHERE userid=? AND list_name=? AND stream_type=? ORDER BY id DESC",
                arrayOf(userId, list, type)
            )
        }
        return readStreams(cursor)
    }

    fun clearList(userId: String, list: String, type: String) {
        writableDatabase.delete(T_LISTS, "userid=? AND list_name=? AND stream_type=?", arrayOf(userId, list, type))
    }

    /** The names of the user's playlists (every list but the favourites). */
    fun getPlaylistNames(userId: String): ArrayList<String> {
        val names = ArrayList<String>()
        // Every list name other than FAVOURITE counts as a playlist; DISTINCT collapses the
        // per-item rows to one row per name.
        readableDatabase.rawQuery(
            "SELECT DISTINCT list_name FROM $T_LISTS WHERE userid=? AND list_name<>? ORDER BY list_name",
            arrayOf(userId, FAVOURITE)
        ).use { c -> while (c.moveToNext()) names.add(c.getString(0)) }
        return names
    }

    /**
     * Series are keyed by seriesId, falling back to streamId, so a series appears once in a list
     * whichever episode was saved; a missing key is stored as an empty string.
     */
    private fun listKey(model: StreamDataModel): String =
        (if (model.streamType == "series") model.seriesId ?: model.streamId else model.streamId) ?: ""

    /* ------------------------------ EPG ------------------------------ */

    class EpgProgramme(
        val channelId: String,
        val start: String,
        val stop: String,
        val title: String?,
        val description: String?
    )

    fun clearEpg(userId: String) {
        writableDatabase.delete(T_EPG, "userid=?", arrayOf(userId))
    }

    /**
     * Appends only: without clearEpg first, a repeated import adds a second copy of every
     * programme.
     */
    fun saveEpg(userId: String, programmes: List<EpgProgramme>) {
        // One transaction for the whole batch; a failure rolls back only this batch.
        writableDatabase.transaction {
            for (p in programmes) {
                insert(T_EPG, null, ContentValues().apply {
                    put("userid", userId)
                    put("channel_id", p.channelId)
                    put("start", p.start)
                    put("stop", p.stop)
                    put("title", p.title)
                    put("description", p.description)
                })
            }
        }
    }

    /** The programmes of one channel, by start time (XMLTV "yyyyMMddHHmmss Z" text). */
    fun getEpg(userId: String, channelId: String): ArrayList<EpgProgramme> {
        val list = ArrayList<EpgProgramme>()
        // The leading digits have a fixed width, so ordering the text matches time order while all
        // values share one offset.
        readableDatabase.rawQuery(
            "SELECT channel_id, start, stop, title, description FROM $T_EPG WHERE userid=? AND channel_id=? ORDER BY start",
            arrayOf(userId, channelId)
        ).use { c ->
            while (c.moveToNext()) list.add(EpgProgramme(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)))
        }
        return list
    }

    /* ------------------------------ profiles ------------------------------ */

    /** Inserts the profile (id null) or updates it; returns its id. */
    fun saveUser(user: MultiUserDBModel): String {
        val values = ContentValues().apply {
            put("name", user.name)
            put("p1", user.p1)
            put("p2", user.p2)
            put("p3", user.p3)
            put("type", user.type)
            put("epg_url", user.epgUrl)
        }
        val id = user.id
        // An update that touches no row, e.g. for an id deleted in the meantime, falls through to
        // an insert with a new id.
        if (!id.isNullOrEmpty() && writableDatabase.update(T_USERS, values, "id=?", arrayOf(id)) > 0) return id
        // insert gives the new row id, or -1 when the insert fails, and that text is written back
        // to user.id.
        val newId = writableDatabase.insert(T_USERS, null, values).toString()
        user.id = newId
        return newId
    }

    /**
     * Profiles come back in creation order, the order of the autoincrement id.
     */
    fun getUsers(): ArrayList<MultiUserDBModel> {
        val list = ArrayList<MultiUserDBModel>()
        readableDatabase.rawQuery("SELECT id, name, p1, p2, p3, type, epg_url FROM $T_USERS ORDER BY id", null).use { c ->
            while (c.moveToNext()) {
                list.add(MultiUserDBModel().apply {
                    id = c.getString(0); name = c.getString(1); p1 = c.getString(2); p2 = c.getString(3)
                    p3 = c.getString(4); type = c.getString(5); epgUrl = c.getString(6)
                })
            }
        }
        return list
    }

    /** Finds a saved profile with the same login, so a second login does not add a copy. */
    fun findUser(type: String?, p1: String?, p2: String?, p3: String?): MultiUserDBModel? =
        getUsers().firstOrNull { it.type == type && (it.p1 ?: "") == (p1 ?: "") && (it.p2 ?: "") == (p2 ?: "") && it.p3 == p3 }

    fun deleteUser(id: String) {
        // Removes the profile and every row scoped to it, lists included, unlike clearImported.
        writableDatabase.delete(T_USERS, "id=?", arrayOf(id))
        val w = writableDatabase
        w.delete(T_CATEGORIES, "userid=?", arrayOf(id))
        w.delete(T_STREAMS, "userid=?", arrayOf(id))
        w.delete(T_LISTS, "userid=?", arrayOf(id))
        w.delete(T_EPG, "userid=?", arrayOf(id))
    }

    companion object {
        const val T_CATEGORIES = "table_categories"
        const val T_STREAMS = "table_streams"
        const val T_LISTS = "table_lists"
        const val T_EPG = "table_epg"
        const val T_USERS = "table_users"
        /**
         * The list_name of the favourites; getPlaylistNames leaves it out.
         */
        const val FAVOURITE = "favourite"
    }
}
