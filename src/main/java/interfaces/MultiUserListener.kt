/*
 * Each row action passes the whole profile model, except delete, which takes only a nullable id or
 * name.
 */
package interfaces

import com.velbevel.devplayer.models.MultiUserDBModel

/**
 * The callbacks of a profile row: edit, delete and log in.
 */
interface MultiUserListener {
    fun onEdit(model: MultiUserDBModel)
    fun onDelete(idOrName: String?)
    fun onLogin(model: MultiUserDBModel)
}
