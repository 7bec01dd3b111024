/*
 * Small view helpers for the folder screens. One moves the stored folder sort mode to the next and
 * updates the app bar's sort icon; the other hides the soft keyboard.
 */
package app.folders

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import databinding.RecordingAppBarBinding
import prefs.AppPreferences

/** The folder sort modes in cycle order: 0 by name A–Z, 1 by name Z–A, 2 by size. */
const val FOLDER_SORT_KEY = "folderSortType"
/**
 * This must match the number of modes listed above, because the modulo wraps to 0 after mode 2.
 */
private const val FOLDER_SORT_MODES = 3

/**
 * Moves the folder list to the next sort mode, stores it under [FOLDER_SORT_KEY], turns the sort
 * icon to match, and calls [onChanged] to rebuild the list.
 */
fun RecordingAppBarBinding.cycleSort(onChanged: () -> Unit) {
    val prefs = AppPreferences.sharedPreferences
    // For example, a stored 2 gives (2+1)%3 = 0, back to name A–Z. With no preferences the stored
    // value counts as 0, so the next mode is 1.
    val next = ((prefs?.getInt(FOLDER_SORT_KEY, 0) ?: 0) + 1) % FOLDER_SORT_MODES
    prefs?.edit()?.putInt(FOLDER_SORT_KEY, next)?.apply()
    // Only Z–A flips the icon, while selected marks any mode other than the default.
    sortButton.rotation = if (next == 1) 180f else 0f
    sortButton.isSelected = next != 0
    onChanged()
}

/** Hides the soft keyboard of this view's window. */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    imm.hideSoftInputFromWindow(windowToken, 0)
}
