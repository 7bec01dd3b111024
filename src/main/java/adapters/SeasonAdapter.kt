/*
 * Lists season numbers in item_text_row rows using the screens_season_fmt string. The row that
 * equals currentSeason is bold, selected and given focus. A click on any row calls selectSeason
 * with shouldFocusEpisode set to true, then calls onDismiss.
 */
package adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R

/**
 * One row per season number, the current one marked. A click selects the season and closes the
 * dialog through [onDismiss].
 */
class SeasonAdapter(
    private val seasons: ArrayList<Int>,
    private val currentSeason: Int,
    private val context: Context,
    private val listener: Listener,
    private val onDismiss: () -> Unit,
) : RecyclerView.Adapter<SeasonAdapter.Holder>() {

    interface Listener {
        fun selectSeason(seasonNumber: Int, shouldFocusEpisode: Boolean)
    }

    override fun getItemCount(): Int = seasons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val season = seasons[position]
        val current = season == currentSeason
        holder.name.text = context.getString(R.string.screens_season_fmt, season)
        // Sets the style in both directions because rows are recycled, and a reused bold row must
        // turn normal again.
        holder.name.setTypeface(null, if (current) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.isSelected = current
        // Posted so the focus request runs after the row is attached and laid out, rather than
        // during the bind.
        if (current) holder.itemView.post { holder.itemView.requestFocus() }
        holder.itemView.setOnClickListener {
            // Selection runs before onDismiss, so the listener gets the season while the dialog is
            // still open.
            listener.selectSeason(season, true)
            onDismiss()
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
    }
}
