/*
 * Click listener built on the recordings app bar binding; any index other than 0 ignores the
 * click.
 */
package ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import databinding.RecordingAppBarBinding

/**
 * Click listeners that only need the recordings app bar; index 0 closes the search bar. Clearing
 * the text lets the field's watcher show the full list again.
 */
class BindingClickListener(private val binding: RecordingAppBarBinding, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> binding.run {
                llSearch.visibility = View.GONE
                llAppBar.visibility = View.VISIBLE
                etSearch.setText("")
                // The service lookup may give null, and then the keyboard is left as it is. Flag 0
                // hides it without conditions.
                val imm = etSearch.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(etSearch.windowToken, 0)
            }
        }
    }
}
