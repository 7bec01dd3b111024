/*
 * Every query is scoped to the active profile, read from AppPrefs at call time, so switching
 * profiles switches the PIN and the locks without reopening the database. A lock is a row keyed by
 * profile, kind (category or stream), stream type and item id. setLocked deletes any matching row
 * and inserts one only when locking, so a lock is never stored twice. isRestricted combines a
 * stream lock with a category lock, looking the stream up in StreamDatabase to learn its category.
 */
package database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import prefs.AppPrefs

/**
 * The parental control of each profile: its PIN and the locked categories and streams. A
 * stream is restricted when it or its category is locked.
 */
class ParentalControlDataBase(context: Context) :
    SQLiteOpenHelper(context.applicationContext ?: context, "parental_control.db", null, 1) {

    /**
     * Opened lazily, only when isRestricted has to look up a stream's category.
     */
    private val streamDb by lazy { StreamDatabase(context.applicationContext ?: context) }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $T_PASSWORD (userid TEXT PRIMARY KEY, password TEXT)")
        db.execSQL(
            "CREATE TABLE $T_LOCKED (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, " +
                "item_kind TEXT, stream_type TEXT, item_id TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $T_PASSWORD")
        db.execSQL("DROP TABLE IF EXISTS $T_LOCKED")
        onCreate(db)
    }

    private fun userId(): String = AppPrefs.getString("userId", "-1")

    /** The stored PIN of the current profile, "" when none is set. */
    fun getPassword(): String =
        readableDatabase.rawQuery("SELECT password FROM $T_PASSWORD WHERE userid=?", arrayOf(userId())).use {
            // No row and a stored NULL both read as "", the same as no PIN set.
            if (it.moveToFirst()) it.getString(0) ?: "" else ""
        }

    val pin: String get() = getPassword()

    /**
     * CONFLICT_REPLACE on the userid primary key keeps one PIN per profile; user defaults to the
     * active profile.
     */
    fun setPassword(password: String, user: String = userId()) {
        writableDatabase.insertWithOnConflict(T_PASSWORD, null, ContentValues().apply {
            put("userid", user)
            put("password", password)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Compares with the stored PIN on each call; a null entry is always false.
     */
    fun isPinCorrect(password: String?): Boolean = password != null && password == getPassword()

    fun isCategoryLocked(streamType: String?, categoryId: String?): Boolean =
        isLocked(KIND_CATEGORY, streamType, categoryId)

    fun isStreamLocked(streamType: String?, streamId: String?): Boolean =
        isLocked(KIND_STREAM, streamType, streamId)

    fun setCategoryLocked(streamType: String, categoryId: String, locked: Boolean) =
        setLocked(KIND_CATEGORY, streamType, categoryId, locked)

    fun setStreamLocked(streamType: String, streamId: String, locked: Boolean) =
        setLocked(KIND_STREAM, streamType, streamId, locked)

    /** The locked category ids of one type. */
    fun getLockedCategories(streamType: String): ArrayList<String> {
        val list = ArrayList<String>()
        readableDatabase.rawQuery(
            "SELECT item_id FROM $T_LOCKED WHERE userid=? AND item_kind=? AND stream_type=?",
            arrayOf(userId(), KIND_CATEGORY, streamType)
        ).use { c -> while (c.moveToNext()) list.add(c.getString(0)) }
        return list
    }

    /** True when the stream, or the category it was imported under, is locked. */
    fun isRestricted(streamType: String?, streamId: String?): Boolean {
        // Order matters: a missing id is never restricted, and a direct stream lock answers
        // without touching StreamDatabase; only after that is the imported stream fetched to check
        // its category.
        if (streamId == null) return false
        if (isStreamLocked(streamType, streamId)) return true
        val type = streamType ?: return false
        // A stream not found among the imported ones counts as unrestricted unless it was locked
        // directly.
        val stream = streamDb.getStream(userId(), type, streamId) ?: return false
        return isCategoryLocked(type, stream.categoryId)
    }

    private fun isLocked(kind: String, streamType: String?, id: String?): Boolean {
        // A null type is matched as an empty string.
        if (id == null) return false
        return readableDatabase.rawQuery(
            "SELECT 1 FROM $T_LOCKED WHERE userid=? AND item_kind=? AND stream_type=? AND item_id=?",
            arrayOf(userId(), kind, streamType ?: "", id)
        ).use { it.moveToFirst() }
    }

    private fun setLocked(kind: String, streamType: String, id: String, locked: Boolean) {
        val w = writableDatabase
        // Deleting first makes locking repeatable and unlocking a plain delete; e.g. locking twice
        // still leaves one row.
        w.delete(T_LOCKED, "userid=? AND item_kind=? AND stream_type=? AND item_id=?", arrayOf(userId(), kind, streamType, id))
        if (locked) {
            w.insert(T_LOCKED, null, ContentValues().apply {
                put("userid", userId())
                put("item_kind", kind)
                put("stream_type", streamType)
                put("item_id", id)
            })
        }
    }

    companion object {
        const val T_PASSWORD = "table_parental_password"
        const val T_LOCKED = "table_parental_locked"
        const val KIND_CATEGORY = "category"
        const val KIND_STREAM = "stream"
    }
}
