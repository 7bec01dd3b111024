/*
 * Binds categories to item_text_row rows showing the name, the count and a selected state. The
 * chosen category is kept in selectedCategory, so the highlight survives rebinding and recycling.
 * The type and addFavorite arguments are not kept.
 */
package u3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R
import com.velbevel.devplayer.models.CategoryModel

/**
 * Category list of one content [type] with the selected category highlighted; a click selects it
 * and goes to the listener.
 */
class CategoryAdapter(
    private val categories: ArrayList<CategoryModel>,
    private val context: Context,
    type: String,
    private var selectedCategory: CategoryModel?,
    private val listener: OnCategoryClickListener,
    addFavorite: Boolean,
) : RecyclerView.Adapter<CategoryAdapter.Holder>() {

    interface OnCategoryClickListener {
        fun onCategoryClick(category: CategoryModel)
    }

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = categories[position]
        holder.name.text = category.categoryName ?: ""
        // A count of zero or less shows nothing instead of a number.
        holder.detail.text = if (category.count > 0) category.count.toString() else ""
        // Rows are matched by categoryId, not object identity, so another copy of the selected
        // category is still highlighted.
        holder.itemView.isSelected = category.categoryId == selectedCategory?.categoryId
        holder.itemView.setOnClickListener {
            selectedCategory = category
            // A full rebind clears the old highlight and draws the new one before the listener is
            // told of the click.
            notifyDataSetChanged()
            listener.onCategoryClick(category)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val detail: TextView = view.findViewById(R.id.tvDetail)
    }
}
