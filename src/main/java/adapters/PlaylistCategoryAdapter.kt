/*
 * Shows categories in item_text_row rows from its own list. setCategories refills that list from
 * the caller's and then redraws every row. Since the entries are copied into a separate list,
 * later changes to the caller's list are not shown until the next call. Clicks and long presses go
 * to the CategoryListener with the bound category.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R
import com.velbevel.devplayer.models.CategoryModel
import helper.PopUpHelper

/**
 * Vertical list of categories (the home screen's playlists).
 */
class PlaylistCategoryAdapter(
    private val context: Context,
    type: String,
    popUpHelper: PopUpHelper,
    private val listener: CategoryListener,
) : RecyclerView.Adapter<PlaylistCategoryAdapter.Holder>() {

    /** Category row actions and refresh requests. */
    interface CategoryListener {
        fun onCategoryClick(categoryModel: CategoryModel)
        fun onCategoryLongClick(categoryModel: CategoryModel)
        fun onEmptyClick()
        fun onDataRefresh(code: Int)
    }

    private val categories = ArrayList<CategoryModel>()

    /** Replaces the shown categories. */
    fun setCategories(list: ArrayList<CategoryModel>) {
        // Clearing first makes the call a full replacement: an empty argument leaves no rows.
        categories.clear()
        categories.addAll(list)
        // Redraws every row, because there is no diff between the old and new lists.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = categories[position]
        holder.name.text = category.categoryName ?: ""
        // A count of zero or less leaves the detail blank instead of showing 0.
        holder.detail.text = if (category.count > 0) category.count.toString() else ""
        holder.itemView.setOnClickListener { listener.onCategoryClick(category) }
        holder.itemView.setOnLongClickListener {
            listener.onCategoryLongClick(category)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val detail: TextView = view.findViewById(R.id.tvDetail)
    }
}
