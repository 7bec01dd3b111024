/*
 * Binds streams into item_poster rows: the name, the cover through loadImage, and clicks forwarded
 * to the StreamListener. The long-press action depends on type. Types that start with
 * "recent_watch" remove the entry; all others ask for the stream's options. The name's visibility
 * is read from preferences on every bind, so a changed setting applies to newly bound rows.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R
import com.velbevel.devplayer.models.StreamDataModel
import helper.PopUpHelper
import prefs.AppPrefs

/**
 * Horizontal poster row of streams. [type] is "movie", "series", "recent_watch_movie" or
 * "recent_watch_series"; a long press removes a recent entry or asks for the stream's options.
 * "isHide<Type>Name" hides the names.
 */
class StreamListAdapter(
    private val list: ArrayList<StreamDataModel>,
    private val context: Context,
    private val type: String,
    categoryId: String,
    flag: Boolean,
    private val listener: StreamListener,
    popUpHelper: PopUpHelper,
) : RecyclerView.Adapter<StreamListAdapter.Holder>() {

    /** Poster actions and refresh requests. */
    interface StreamListener {
        fun onStreamClick(streamDataModel: StreamDataModel)
        fun onFavouriteToggle(streamDataModel: StreamDataModel)
        fun onRecentRemove(streamDataModel: StreamDataModel)
        fun onStreamOptions(streamDataModel: StreamDataModel)
        fun onCategoryTypeChanged(type: String?)
        fun onDataRefresh(code: Int)
        fun onSortChanged(isMovie: Boolean)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val stream = list[position]
        holder.name.text = stream.name ?: ""
        // The key uses the text after the last underscore, with its first letter made uppercase.
        // "recent_watch_movie" reads isHideMovieName, and "series", which has no underscore, reads
        // isHideSeriesName. A missing key shows the names.
        val hideName = AppPrefs.getBoolean("isHide${type.substringAfterLast('_').replaceFirstChar { it.uppercase() }}Name", false)
        // Set in both directions, since holders are reused.
        holder.name.visibility = if (hideName) View.GONE else View.VISIBLE
        holder.poster.loadImage(stream.cover)
        holder.itemView.setOnClickListener { listener.onStreamClick(stream) }
        holder.itemView.setOnLongClickListener {
            if (type.startsWith("recent_watch")) listener.onRecentRemove(stream)
            else listener.onStreamOptions(stream)
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.ivPoster)
        val name: TextView = view.findViewById(R.id.tvName)
    }
}
