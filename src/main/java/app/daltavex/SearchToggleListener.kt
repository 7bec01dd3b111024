/*
 * Toggles a SearchFragment's search bar on each invocation, first hiding the keyboard and then
 * flipping the fragment's isSearchVisible flag. Closing hides the layout, runs an empty search to
 * reset results, returns focus to the search icon and restores the search drawable. Opening clears
 * any old query, searching with an empty string only if text was present, then focuses the text
 * field, swaps in the cancel drawable and shows the layout.
 */
package app.daltavex

import android.view.View
import androidx.core.content.ContextCompat
import com.hardy.stream.R
import utils.DeviceUtils

/**
 * Implementing the function type lets an instance be passed wherever a (View) -> Unit handler is
 * taken.
 */
class SearchToggleListener(val fragment: SearchFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        DeviceUtils.hideKeyboard(fragment.activity, view)
        if (fragment.isSearchVisible) {
            fragment.isSearchVisible = !fragment.isSearchVisible
            run {
                fragment.binding.includeSearch.searchLayout.visibility = View.GONE
                // An empty query resets the results once the bar is hidden.
                SearchFragment.performSearch(fragment, "")
                fragment.binding.includeSearch.ivSearch.requestFocus()
                fragment.binding.includeSearch.ivSearch.requestFocusFromTouch()
                fragment.binding.includeSearch.ivSearch.setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.binding.includeSearch.ivSearch.context,
                        R.drawable.ic_search
                    )
                )
            }

        } else {
            fragment.isSearchVisible = !fragment.isSearchVisible
            run {
                // Skips the reset search when the field is already empty, because the results then
                // need no clearing.
                if (fragment.binding.includeSearch.etSearchText.text.toString().isNotEmpty())
                    SearchFragment.performSearch(fragment, "")

                fragment.binding.includeSearch.etSearchText.setText("")
                fragment.binding.includeSearch.etSearchText.isFocusable = true
                fragment.binding.includeSearch.etSearchText.requestFocus()
                fragment.binding.includeSearch.etSearchText.requestFocusFromTouch()
                fragment.binding.includeSearch.ivSearch.setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.binding.includeSearch.ivSearch.context,
                        R.drawable.ic_cancel
                    )
                )
                // Makes D-pad down from the icon land on the text field.
                fragment.binding.includeSearch.ivSearch.nextFocusDownId = R.id.etSearchText
                fragment.binding.includeSearch.searchLayout.visibility = View.VISIBLE

            }
        }
    }
}
