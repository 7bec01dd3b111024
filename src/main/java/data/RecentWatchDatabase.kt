/*
 * Keeps a per-profile watch history in one SQLite table. addRecent deletes the older row of the
 * same stream and appends a new one, so the highest id is always the latest watch, and getRecent
 * reads in descending id order. readStreamModel rebuilds each row from its JSON copy, then
 * overlays the key columns. The db and database properties only hold a reference for callers; the
 * methods here use readableDatabase and writableDatabase. An upgrade drops the history.
 */
package data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velbevel.devplayer.models.StreamDataModel

/**
 * The recently watched streams of each profile, newest last (table_recent_watches). A row keeps
 * the ids the screens query by and the whole model as JSON.
 */
class RecentWatchDatabase(context: Context) :
    SQLiteOpenHelper(context.applicationContext ?: context, DB_NAME, null, DB_VERSION) {

    /** The open database, set by callers that query it directly. */
    var db: SQLiteDatabase? = null

    /** Another name for [db]. */
    var database: SQLiteDatabase?
        get() = db
        set(value) {
            db = value
        }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, " +
                "stream_type TEXT, stream_id TEXT, series_id TEXT, episode_id TEXT, " +
                "season_number INTEGER, name TEXT, cover TEXT, category_id TEXT, " +
                "seek_time INTEGER, total_time INTEGER, data TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    /** Saves the stream as the newest entry, replacing an older row of the same stream. */
    fun addRecent(userId: String, model: StreamDataModel) {
        // A missing type counts as "movie", the same default removeRecent and keepPosition use.
        val type = model.streamType ?: "movie"
        // Series are keyed by seriesId, falling back to streamId, so all episodes of a series
        // share one row; e.g. watching episode 3 after episode 2 leaves only the episode 3 row.
        val key = if (type == "series") model.seriesId ?: model.streamId else model.streamId
        val w = writableDatabase
        if (type == "series") {
            // Deleting before inserting is what moves a rewatched stream to the newest position; a
            // null key is matched as an empty string.
            w.delete(TABLE, "userid=? AND stream_type=? AND series_id=?", arrayOf(userId, type, key ?: ""))
        } else {
            w.delete(TABLE, "userid=? AND stream_type=? AND stream_id=?", arrayOf(userId, type, key ?: ""))
        }
        val values = ContentValues().apply {
            put("userid", userId)
            put("stream_type", type)
            put("stream_id", model.streamId)
            put("series_id", model.seriesId)
            put("episode_id", model.episodeId)
            put("season_number", model.seasonNumber)
            put("name", model.name)
            put("cover", model.cover)
            put("category_id", model.categoryId)
            put("seek_time", model.seekTime)
            put("total_time", model.totalTime)
            // The whole model is kept as JSON so that fields without their own column survive the
            // round trip.
            put("data", StreamJson.toJson(model).toString())
        }
        w.insert(TABLE, null, values)
    }

    /** Gives [model] the position stored for the same stream, so that a new play keeps it. */
    fun keepPosition(userId: String, model: StreamDataModel) {
        // Matches on streamId among the newest 50 rows of the type; with no match, the model's
        // seekTime is left unchanged.
        getRecent(userId, model.streamType ?: "movie").find { it.streamId == model.streamId }?.let { model.seekTime = it.seekTime }
    }

    /** The recent streams of one type, newest first. */
    fun getRecent(userId: String, type: String, limit: Int = 50): ArrayList<StreamDataModel> {
        val list = ArrayList<StreamDataModel>()
        // The limit is bound as text like the other arguments, since rawQuery takes only strings.
        readableDatabase.rawQuery(
            "SELECT * FROM $TABLE WHERE userid=? AND stream_type=? ORDER BY id DESC LIMIT ?",
            arrayOf(userId, type, limit.toString())
        ).use { c ->
            while (c.moveToNext()) readStreamModel(c)?.let { list.add(it) }
        }
        return list
    }

    fun removeRecent(userId: String, model: StreamDataModel) {
        val type = model.streamType ?: "movie"
        // Without a seriesId a series row falls back to the stream_id match, which is also how
        // addRecent stored it.
        if (type == "series" && model.seriesId != null) {
            writableDatabase.delete(TABLE, "userid=? AND stream_type=? AND series_id=?", arrayOf(userId, type, model.seriesId))
        } else {
            writableDatabase.delete(TABLE, "userid=? AND stream_type=? AND stream_id=?", arrayOf(userId, type, model.streamId ?: ""))
        }
    }

    fun clearRecent(userId: String, type: String) {
        writableDatabase.delete(TABLE, "userid=? AND stream_type=?", arrayOf(userId, type))
    }

    /** Every row of the profile, for the backup. */
    fun getAll(userId: String): ArrayList<StreamDataModel> {
        val list = ArrayList<StreamDataModel>()
        readableDatabase.rawQuery("SELECT * FROM $TABLE WHERE userid=? ORDER BY id", arrayOf(userId)).use { c ->
            while (c.moveToNext()) readStreamModel(c)?.let { list.add(it) }
        }
        return list
    }

    companion object {
        const val DB_NAME = "recent_watch.db"
        const val DB_VERSION = 1
        const val TABLE = "table_recent_watches"

        /** The model of the cursor's current row; the columns win over the stored JSON. */
        @JvmStatic
        fun readStreamModel(cursor: Cursor): StreamDataModel? {
            // Empty or unparseable JSON starts from a blank model, so every row yields a model and
            // this never returns null.
            val model = StreamJson.fromText(cursor.text("data")) ?: StreamDataModel()
            cursor.text("stream_type")?.let { model.streamType = it }
            cursor.text("stream_id")?.let { model.streamId = it }
            cursor.text("series_id")?.let { model.seriesId = it }
            cursor.text("episode_id")?.let { model.episodeId = it }
            cursor.text("userid")?.let { model.userId = it }
            val season = cursor.getColumnIndex("season_number")
            // getColumnIndex gives -1 for a column the cursor lacks, so a narrower SELECT keeps
            // the JSON value instead of failing.
            if (season >= 0 && !cursor.isNull(season)) model.seasonNumber = cursor.getInt(season)
            val seek = cursor.getColumnIndex("seek_time")
            if (seek >= 0 && !cursor.isNull(seek)) model.seekTime = cursor.getLong(seek)
            return model
        }

        /** Another name for [readStreamModel]. */
        @JvmStatic
        fun fromCursor(cursor: Cursor): StreamDataModel? = readStreamModel(cursor)

        /**
         * Gives null both for an absent column and for SQL NULL, letting the JSON value stand in
         * either case.
         */
        private fun Cursor.text(column: String): String? {
            val i = getColumnIndex(column)
            return if (i < 0 || isNull(i)) null else getString(i)
        }
    }
}
