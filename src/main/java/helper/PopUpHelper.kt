package helper

import android.view.View
import android.widget.PopupMenu

/**
 * Shows the options popup of a list row, anchored to the row.
 */
class PopUpHelper {

    /** Pops up [items] under [anchor]; a pick calls [onSelected] with its index. */
    fun showOptions(anchor: View, items: List<String>, onSelected: (Int) -> Unit) {
        val popup = PopupMenu(anchor.context, anchor)
        items.forEachIndexed { index, item -> popup.menu.add(0, index, index, item) }
        popup.setOnMenuItemClickListener { item ->
            onSelected(item.itemId)
            true
        }
        popup.show()
    }
}
