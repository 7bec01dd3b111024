/*
 * Binds item_episode rows and reports clicks to the Listener: a row click passes the clicked view
 * and its episode, and the download icon passes the episode. The title, duration and image are
 * filled again on each bind, so recycled rows never keep an old episode's text.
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
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import helper.PopUpHelper

/**
 * One row per episode of the selected season. The image falls back to a backdrop, then to the
 * series cover.
 */
class EpisodeAdapter(
    private val list: ArrayList<EpisodeSeasonModel>,
    private val context: Context,
    private val backdrops: ArrayList<String>?,
    private val stream: StreamDataModel?,
    popUpHelper: PopUpHelper,
    private val listener: Listener,
) : RecyclerView.Adapter<EpisodeAdapter.Holder>() {

    interface Listener {
        fun onEpisodeClick(view: View, episodeModel: EpisodeSeasonModel)
        fun onDownloadClick(model: EpisodeSeasonModel?)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_episode, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val episode = list[position]
        // An episode without a number uses its 1-based position, so the third row shows E3.
        val number = episode.episodeNumber ?: (position + 1).toString()
        // A null or blank title is dropped, giving just "E3"; otherwise the parts are joined as
        // "E3 - Pilot".
        holder.title.text = listOfNotNull("E$number", episode.title?.takeIf { it.isNotBlank() }).joinToString(" - ")
        holder.detail.text = episode.duration ?: ""
        // Backdrops are spread over the rows by position modulo their count. With 2 backdrops,
        // rows 0, 1 and 2 use backdrops 0, 1 and 0.
        val image = episode.cover?.takeIf { it.isNotBlank() }
            ?: backdrops?.takeIf { it.isNotEmpty() }?.let { it[position % it.size] }
            ?: stream?.cover
        // If every fallback is null or blank, loadImage shows the placeholder.
        holder.cover.loadImage(image)
        holder.itemView.setOnClickListener { listener.onEpisodeClick(it, episode) }
        holder.download.setOnClickListener { listener.onDownloadClick(episode) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.ivCover)
        val title: TextView = view.findViewById(R.id.tvTitle)
        val detail: TextView = view.findViewById(R.id.tvDetail)
        val download: View = view.findViewById(R.id.ivDownload)
    }
}
