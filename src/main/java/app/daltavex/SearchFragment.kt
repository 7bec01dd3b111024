/*
 * Loads every stream of one type or category into memory once, then filters them by name on each
 * search change. load fills allStreams on an IO coroutine. The text watcher and performSearch
 * store the query, and applyQuery filters allStreams and pushes the result to a StreamGrid. The
 * grid is created before load starts, so every applyQuery call has somewhere to show results.
 */
package app.daltavex

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.hardy.stream.R
import com.velbevel.databinding.FragmentSearchBinding
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import database.StreamDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.AppPrefs

/**
 * The streams of one type ("type": movie, series or live) and category ("model", all when absent),
 * with a search bar that narrows them by name. "action_search" opens the bar at once;
 * "is_from_activity" shows a back button that closes the hosting activity.
 */
class SearchFragment : BaseFragment() {

    private var _binding: FragmentSearchBinding? = null
    val binding: FragmentSearchBinding
        get() = _binding ?: throw IllegalStateException("binding used outside the view's lifetime")

    var isSearchVisible = false

    /**
     * The unfiltered result of the last load. It is replaced as a whole, never edited.
     */
    private var allStreams = ArrayList<StreamDataModel>()
    /**
     * The raw last search text. It is trimmed only when filtering.
     */
    private var query = ""
    /**
     * Null outside the view's lifetime, so applyQuery then shows nothing.
     */
    private var grid: StreamGrid? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        val type = args?.getString("type") ?: "movie"
        val category: CategoryModel? = args?.getParcelable("model")

        // A category's name wins. Otherwise the type picks the label, and any type other than
        // "series" or "live" gets the movies label.
        binding.tvTitle.text = category?.categoryName ?: getString(
            when (type) {
                "series" -> R.string.series
                "live" -> R.string.live
                else -> R.string.movies
            }
        )
        // The back button appears only when "is_from_activity" is true, and it finishes the whole
        // hosting activity.
        if (args?.getBoolean("is_from_activity", false) == true) {
            binding.ivBack.visibility = View.VISIBLE
            binding.ivBack.setOnClickListener { requireActivity().finish() }
        }
        val toggle = SearchToggleListener(this)
        binding.includeSearch.ivSearch.setOnClickListener { toggle(it) }
        binding.includeSearch.etSearchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                performSearch(this@SearchFragment, s?.toString().orEmpty())
            }
        })
        // Runs the same toggle as tapping the search icon, so the screen opens with the bar
        // already shown.
        if (args?.getBoolean("action_search", false) == true) toggle(binding.includeSearch.ivSearch)

        grid = StreamGrid(this, binding.recyclerView, type, category)
        load(type, category?.categoryId)
    }

    /**
     * Text typed before the load ends filters the still-empty list. When the load finishes,
     * applyQuery runs again with the stored query.
     */
    private fun load(type: String, categoryId: String?) {
        binding.progressBar.visibility = View.VISIBLE
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val streams = withContext(Dispatchers.IO) {
                StreamDatabase(context).use { db ->
                    val userId = AppPrefs.getString("userId", "-1")
                    // A "playlist" type reads the list named by the category id ("" when there is
                    // none). The id "-3" reads the favourites list, and anything else, including a
                    // null id, goes to getStreams.
                    if (type == "playlist") db.getList(userId, categoryId ?: "")
                    else if (categoryId == "-3") db.getList(userId, StreamDatabase.FAVOURITE, type)
                    else db.getStreams(userId, type, categoryId)
                }
            }
            allStreams = streams
            // The progress bar is hidden before applyQuery. That way the no-data check at the end
            // of applyQuery sees loading as finished and can show the empty message.
            _binding?.progressBar?.visibility = View.GONE
            applyQuery()
        }
    }

    private fun applyQuery() {
        val b = _binding ?: return
        // A blank query shows the same list object. Any other query is trimmed and matched
        // ignoring case, so " tv " matches "Sports TV". Streams without a name never match.
        val shown = if (query.isBlank()) allStreams
        else ArrayList(allStreams.filter { it.name?.contains(query.trim(), ignoreCase = true) == true })
        grid?.show(shown)
        // The empty message stays hidden while the progress bar is visible, so it never flashes
        // during a load.
        b.tvNoData.visibility = if (shown.isEmpty() && b.progressBar.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the binding, so any later applyQuery calls show nothing.
        grid = null
        _binding = null
    }

    companion object {
        /** Narrows the shown streams to the names containing [query]; "" shows them all. */
        fun performSearch(fragment: SearchFragment, query: String) {
            fragment.query = query
            fragment.applyQuery()
        }
    }
}
