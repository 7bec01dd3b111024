/*
 * RecyclerView adapter that shows each CacheOption's title in an item_text_row layout and passes
 * the clicked option to a CacheOptionListener.
 */
package u3

import a4.CacheOption
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R
import z3.CacheOptionListener

/**
 * One row per clear-data option; a click goes to the listener.
 */
class CacheOptionAdapter(
    private val context: Context,
    private val items: ArrayList<CacheOption>,
    private val listener: CacheOptionListener,
) : RecyclerView.Adapter<CacheOptionAdapter.Holder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = items[position]
        // A null title shows as empty text, not the old text of a recycled row.
        holder.name.text = option.title ?: ""
        // Set on every bind, so a recycled row always reports the option it now shows.
        holder.itemView.setOnClickListener { listener.onItemClick(option) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
    }
}
