/*
 * Callback contract for stream lists. Implementers receive the chosen stream, its category, the
 * backing list and a live flag, or a separate clear signal.
 */
package z3

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel

/**
 * Row events of a stream list: a stream was picked (with its category and the list it came
 * from), or the selection was cleared.
 */
interface StreamClickListener {
    fun onStreamSelected(
        selectedStream: StreamDataModel?,
        category: CategoryModel?,
        updatedList: ArrayList<StreamDataModel>,
        isLive: Boolean
    )

    fun onClear()
}
