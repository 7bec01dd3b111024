/*
 * Shows the category list of one content type. Locked categories are filtered out on an IO
 * coroutine. Optional "All" (id "-1") and favourites (id "-3") rows go first, then the stored
 * categories. Tapping a row opens StreamFragmentActivity. SearchFragment treats the id "-3" as the
 * favourites list.
 */
package app.daltavex

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.hardy.stream.R
import com.velbevel.databinding.FragmentListBinding
import com.velbevel.devplayer.activities.StreamFragmentActivity
import com.velbevel.devplayer.models.CategoryModel
import database.ParentalControlDataBase
import database.StreamDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.AppPrefs
import u3.CategoryAdapter

/**
 * The categories of one type ("type": movie, series or live), led by "All" and the favourites
 * unless "hideAll<Type>Cat" / "hideFav<Type>" is set.
 * Categories locked in parental control are left out while "hideParentalLockedCat" is on. A click
 * opens the category's streams.
 */
class PlaylistFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentListBinding? = null
    /**
     * Fails fast when used outside the view's lifetime, instead of returning null.
     */
    val binding: FragmentListBinding
        get() = _binding ?: throw IllegalStateException("binding used outside the view's lifetime")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to "movie" when no type is given.
        val type = arguments?.getString("type") ?: "movie"
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.progressBar.visibility = View.VISIBLE
        // The application context is what the IO work captures, rather than the fragment's
        // context.
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val stored = withContext(Dispatchers.IO) {
                // Lock filtering defaults to on, so locked categories are hidden unless
                // "hideParentalLockedCat" is set to false.
                val locked = if (AppPrefs.getBoolean("hideParentalLockedCat", true)) {
                    ParentalControlDataBase(context).use { it.getLockedCategories(type) }
                } else emptyList()
                StreamDatabase(context).use { it.getCategories(AppPrefs.getString("userId", "-1"), type) }
                    .filterNot { it.categoryId in locked }
            }
            // Capitalises the type to build the preference keys. For example, "movie" becomes
            // "Movie", which gives "hideAllMovieCat" and "hideFavMovie".
            val t = type.replaceFirstChar { it.uppercase() }
            val categories = ArrayList<CategoryModel>().apply {
                // The "All" row carries the id "-1", and the favourites row below carries "-3".
                // Both are added only when their hide preference is false, which is the default.
                if (!AppPrefs.getBoolean("hideAll${t}Cat", false)) add(CategoryModel("-1", getString(R.string.all), type))
                if (!AppPrefs.getBoolean("hideFav$t", false)) add(CategoryModel("-3", getString(R.string.favorites), type))
                addAll(stored)
            }
            // Stops if the view was destroyed while the database was read.
            val b = _binding ?: return@launch
            b.progressBar.visibility = View.GONE
            b.recyclerView.adapter = CategoryAdapter(
                categories = categories,
                context = requireContext(),
                type = type,
                selectedCategory = null,
                listener = object : CategoryAdapter.OnCategoryClickListener {
                    override fun onCategoryClick(category: CategoryModel) = openCategory(type, category)
                },
                addFavorite = true,
            )
        }
    }

    /**
     * Sends the type and the whole category as "type" and "model", with "action_search" false.
     * These are the same keys SearchFragment reads from its arguments.
     */
    private fun openCategory(type: String, category: CategoryModel) {
        startActivity(
            Intent(requireContext(), StreamFragmentActivity::class.java)
                .putExtra("type", type)
                .putExtra("model", category)
                .putExtra("action_search", false)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view is not kept alive by the fragment.
        _binding = null
    }
}
