/*
 * Runs a database search each time the box text changes, on a coroutine tied to the view. Any
 * earlier search is cancelled first. The results replace the grid's contents. The "type" argument
 * stays null when absent, which means every type.
 */
package app.daltavex

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import databinding.SearchBinding
import database.StreamDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.AppPrefs

/**
 * Search results of one type ("type"; every type when absent) under a search box. An empty box
 * shows the type's streams.
 */
class SearchResultFragment : BaseFragment() {

    private var _binding: SearchBinding? = null
    val binding: SearchBinding
        get() = _binding ?: throw IllegalStateException("binding used outside the view's lifetime")

    /**
     * Null means no type, and an empty "type" argument counts as none.
     */
    private var type: String? = null
    private var grid: StreamGrid? = null
    private var searchJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getString("type")?.takeIf { it.isNotEmpty() }
        // With no type, the grid is handed "movie".
        grid = StreamGrid(this, binding.recyclerView, type ?: "movie", null)
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search(s?.toString().orEmpty())
            }
        })
        // Runs the empty-query path once, so a given type shows its streams before anything is
        // typed.
        search("")
    }

    private fun search(text: String) {
        val context = requireContext().applicationContext
        // Whitespace alone counts as an empty query.
        val query = text.trim()
        // Read before launching, so the coroutine uses the type as it was at that moment.
        val searchType = type
        // Cancelling the previous search means a slower, older query cannot replace newer results.
        // A cancelled coroutine never gets back to grid.show.
        searchJob?.cancel()
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            val results = withContext(Dispatchers.IO) {
                StreamDatabase(context).use { db ->
                    val userId = AppPrefs.getString("userId", "-1")
                    // Text searches the given type, or all types when the type is null. Empty text
                    // lists up to RESULT_LIMIT (200) streams of the type. Empty text with no type
                    // shows an empty grid.
                    when {
                        query.isNotEmpty() -> db.searchStreams(userId, searchType, query)
                        searchType != null -> db.getStreams(userId, searchType, limit = RESULT_LIMIT)
                        else -> ArrayList()
                    }
                }
            }
            // After the view is destroyed, grid is null and the results are dropped.
            grid?.show(results)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view's lifecycle scope already cancels the job; this only drops the reference.
        searchJob = null
        grid = null
        _binding = null
    }

    companion object {
        const val RESULT_LIMIT = 200
    }
}
