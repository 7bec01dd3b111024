/*
 * Builds the live category list on the IO dispatcher and posts it to the view model. Three
 * preference flags decide whether the favourites, "all" and uncategorised entries are included.
 * The loaded categories always sit after favourites and "all" and before uncategorised. It is a
 * suspend function that takes a scope, so a caller runs it inside a coroutine.
 */
package e5

import android.app.Application
import com.hardy.stream.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.AppPrefs

/**
 * Loads the live categories with the favourites ("-3") first, "all" ("-1") unless hidden, and
 * the uncategorised entry ("-2") last, and posts them to the view model's categories.
 */
class FavouriteCategoriesFetch(
    private val viewModel: StreamCatViewModel,
    private val unCategoryText: String,
    private val favouriteText: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val list = withContext(Dispatchers.IO) {
            val result = ArrayList<CategoryModel>()
            // An exception stops the list where it got to, and the partial list is still posted.
            // For example, with no flags set, a failed load leaves only the favourites and "all"
            // entries.
            try {
                if (!AppPrefs.getBoolean("hideFavLive", false)) result.add(CategoryModel("-3", favouriteText, "live"))
                if (!AppPrefs.getBoolean("hideAllLiveCat", false)) result.add(CategoryModel("-1", viewModel.getApplication<Application>().getString(R.string.all), "live"))
                result.addAll(viewModel.loadCategoryList("live"))
                if (!AppPrefs.getBoolean("hideUnCategoryLiveEnable", false)) result.add(CategoryModel("-2", unCategoryText, "live"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result
        }
        // postValue works from any thread, so the caller's dispatcher does not matter here.
        viewModel.categories.postValue(list)
    }
}
