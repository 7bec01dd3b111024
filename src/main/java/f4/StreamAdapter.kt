/*
 * Shows a category's streams as text rows, each with an icon, number and name. Each bind compares
 * the row's streamId with the current stream's to mark the playing row selected. The click
 * listener passes the stream, category and whole list to StreamClickListener. popUpHelper is a
 * plain constructor parameter and is not kept.
 */
package f4

import helper.PopUpHelper
import adapters.loadImage
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import z3.StreamClickListener

/**
 * The channel list of a category with the current stream highlighted. A click reports the
 * stream; the last argument tells a live list's listener that the stream is already playing.
 */
class StreamAdapter(
    private val context: Context,
    private val streamList: ArrayList<StreamDataModel>,
    private val currentStream: StreamDataModel?,
    private val currentCategory: CategoryModel?,
    private val isLive: Boolean,
    popUpHelper: PopUpHelper,
    private val listener: StreamClickListener,
) : RecyclerView.Adapter<StreamAdapter.Holder>() {

    override fun getItemCount(): Int = streamList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val stream = streamList[position]
        // A null streamId never counts as playing, so rows and a current stream that all lack ids
        // are not all highlighted.
        val playing = stream.streamId != null && stream.streamId == currentStream?.streamId
        holder.icon.visibility = View.VISIBLE
        holder.icon.loadImage(stream.cover)
        // Null parts are dropped before joining. For example, num 12 and name "News" give "12
        // News", and a missing num gives just "News".
        holder.name.text = listOfNotNull(stream.num, stream.name).joinToString("  ")
        // Selection is set on every bind, not only when true, so a recycled row that showed the
        // playing stream is cleared.
        holder.itemView.isSelected = playing
        holder.itemView.setOnClickListener {
            // The flag is true only for the playing row in a live list. The listener is replaced
            // on each bind, so it always carries this row's stream.
            listener.onStreamSelected(stream, currentCategory, streamList, isLive && playing)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivIcon)
        val name: TextView = view.findViewById(R.id.tvName)
    }
}
