/*
 * Gives typed access to the search results layout: the search box container, its EditText and the
 * result RecyclerView. Both inflate overloads end in bind. bind casts the root to LinearLayout and
 * finds the three children by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of layout search, the search results screen (SearchResultFragment): a search box over a
 * result list. DashboardActivity reopens the box through searchContainer and etSearch.
 */
class SearchBinding(
    private val rootView: LinearLayout,
    val searchContainer: LinearLayout,
    val etSearch: EditText,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SearchBinding {
            // attachToRoot is false so that inflate returns the layout's own root, which bind
            // needs for its cast. With true, inflate would return parent. A non-null parent still
            // supplies the layout params.
            val view = inflater.inflate(R.layout.search, parent, false)
            // With a null parent, the request to attach is ignored.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater): SearchBinding = inflate(inflater, null, false)

        @JvmStatic
        fun bind(view: View): SearchBinding = SearchBinding(
            view as LinearLayout,
            view.requireChild(R.id.searchContainer),
            view.requireChild(R.id.etSearch),
            view.requireChild(R.id.recyclerView)
        )
    }
}
