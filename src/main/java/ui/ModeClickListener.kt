/*
 * Handles the recordings screen's app-bar buttons: one switches straight to the grid, the other
 * opens a popup whose items refresh, search or flip the layout. The layout choice lives in the
 * view preferences and is read back each time the menu is built. Two shared helpers switch the
 * layout and open search for both paths.
 */
package ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import com.hardy.stream.R
import com.velbevel.devplayer.activities.RecordingActivity
import prefs.ViewPrefs

/**
 * App-bar listeners of the recordings screen, merged into one class: index 0 switches the list
 * to the grid, index 1 opens the options menu (refresh, search, list or grid).
 */
class ModeClickListener(private val activity: RecordingActivity, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> showRecordingGrid(activity, true)
            1 -> {
                // Missing preferences count as the list layout, so the menu then offers the grid.
                val grid = ViewPrefs.prefs?.getBoolean("videodetailviewtype", false) ?: false
                val menu = PopupMenu(activity, view)
                menu.menu.add(0, MENU_REFRESH, 0, R.string.refresh)
                menu.menu.add(0, MENU_SEARCH, 1, R.string.search)
                // The label names the layout not currently shown, and picking it flips the value
                // read above.
                menu.menu.add(0, MENU_LAYOUT, 2, if (grid) R.string.list_view else R.string.grid_view)
                menu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        MENU_REFRESH -> activity.loadRecordings()
                        MENU_SEARCH -> openRecordingSearch(activity)
                        MENU_LAYOUT -> showRecordingGrid(activity, !grid)
                    }
                    // Every item is reported as handled, unknown ids included.
                    true
                }
                menu.show()
            }
        }
    }

    /**
     * Item ids of the options popup, matched in its click handler.
     */
    companion object {
        const val MENU_REFRESH = 1
        const val MENU_SEARCH = 2
        const val MENU_LAYOUT = 3
    }
}

/**
 * Stores the grid (true) or list (false) layout of the recordings, shows the icon that switches
 * back, and rebuilds the list.
 */
internal fun showRecordingGrid(activity: RecordingActivity, grid: Boolean) {
    ViewPrefs.prefs?.edit()?.putBoolean("videodetailviewtype", grid)?.apply()
    activity.binding.includeAppBar.run {
        // With grid true the grid icon is shown and the list icon hidden, and the other way round
        // for false.
        imgListView.visibility = if (grid) View.GONE else View.VISIBLE
        imgGridView.visibility = if (grid) View.VISIBLE else View.GONE
    }
    activity.setupRecyclerView()
}

/** Swaps the title bar for the search bar and puts the keyboard on the search field. */
internal fun openRecordingSearch(activity: RecordingActivity) {
    activity.binding.includeAppBar.run {
        llAppBar.visibility = View.GONE
        llSearch.visibility = View.VISIBLE
        etSearch.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT)
    }
}
