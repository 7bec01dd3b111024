/*
 * Stores one row per player package in a single SQLite table, which getAllPlayers reads back in id
 * order. Adding the same package again replaces its row, because package_name is UNIQUE and
 * inserts use CONFLICT_REPLACE, so the table never holds the same package twice. A schema upgrade
 * drops the table and all its rows.
 */
package data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velbevel.devplayer.models.ExternalPlayerModelClass

/** The external players the user added: name and package. */
class ExternalPlayerDatabase(context: Context) :
    SQLiteOpenHelper(context.applicationContext ?: context, "external_players.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT, package_name TEXT UNIQUE)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    fun getAllPlayers(): ArrayList<ExternalPlayerModelClass> {
        val list = ArrayList<ExternalPlayerModelClass>()
        // Null columns are read as empty strings, so the model never receives null.
        readableDatabase.rawQuery("SELECT app_name, package_name FROM $TABLE ORDER BY id", null).use { c ->
            while (c.moveToNext()) list.add(ExternalPlayerModelClass(c.getString(0) ?: "", c.getString(1) ?: ""))
        }
        return list
    }

    /**
     * True as soon as one row matches the package.
     */
    fun isPlayerAdded(packageName: String): Boolean =
        readableDatabase.rawQuery("SELECT 1 FROM $TABLE WHERE package_name=?", arrayOf(packageName)).use { it.moveToFirst() }

    fun addPlayer(appName: String, packageName: String) {
        val values = ContentValues().apply {
            put("app_name", appName)
            put("package_name", packageName)
        }
        // A replaced row gets a new autoincrement id, so re-adding a player moves it to the end of
        // getAllPlayers.
        writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun removePlayer(packageName: String) {
        writableDatabase.delete(TABLE, "package_name=?", arrayOf(packageName))
    }

    companion object {
        const val TABLE = "table_external_players"
    }
}
