/*
 * Lets DiffUtil work out moves, inserts, removes and changes between two external-player lists.
 * Identity is matched by package name and content by equals. The constructor takes the new list
 * first, then the old one.
 */
package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.velbevel.devplayer.models.ExternalPlayerModelClass

/**
 * Difference between two lists of saved external players: a row is the same player when the
 * package matches, and unchanged when all its fields match.
 */
class PlayerListUpdate(
    private val newList: List<ExternalPlayerModelClass>,
    private val oldList: List<ExternalPlayerModelClass>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].packageName == newList[newItemPosition].packageName

    /**
     * Relies on the model's equals. When this is false for a same item, DiffUtil reports a change
     * rather than a remove plus insert.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
