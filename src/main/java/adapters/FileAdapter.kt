/*
 * Lists local media files in item_text_row rows. A click starts StreamLiveExoIJKPlayerActivity
 * with the file's path as "url" and kind as "type". shown is what the list renders. It starts out
 * as files itself, and FileFilter replaces it with a filtered copy on publish. Filtering always
 * searches the full files list, so the results can both narrow and widen again.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import com.velbevel.ndplayer.models.FileModel

/**
 * Rows of local media files ([kind] "video" or "audio"); a click plays the file in the built-in
 * player. [FileFilter] narrows the rows by name.
 */
class FileAdapter(
    private val context: Context,
    private val files: ArrayList<FileModel>,
    private val kind: String,
) : RecyclerView.Adapter<FileAdapter.Holder>() {

    /**
     * Starts out as the very list that was passed in, not a copy.
     */
    private var shown: List<FileModel> = files

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = shown[position]
        holder.icon.visibility = View.VISIBLE
        holder.icon.setImageResource(
            if (kind == "audio") android.R.drawable.ic_lock_silent_mode_off else android.R.drawable.ic_media_play
        )
        holder.name.text = file.name ?: ""
        // The size is formatted for the device locale, e.g. 1536000 bytes shows as about 1.5 MB.
        holder.detail.text = Formatter.formatShortFileSize(context, file.size)
        holder.itemView.setOnClickListener {
            // A file without a path is not opened.
            val path = file.path ?: return@setOnClickListener
            context.startActivity(
                Intent(context, StreamLiveExoIJKPlayerActivity::class.java)
                    .putExtra("url", path)
                    .putExtra("type", kind)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /** Shows the files whose name contains the constraint; "" shows them all. */
    class FileFilter(private val adapter: FileAdapter) : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString()?.trim().orEmpty()
            // Matching ignores case and surrounding spaces, so " Mov " matches "movie.mp4". A file
            // with a null name never matches a non-empty query.
            val matches = if (query.isEmpty()) adapter.files.toList()
            else adapter.files.filter { it.name?.contains(query, ignoreCase = true) == true }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // When the results hold no list, the full file list is shown again.
            adapter.shown = results.values as? List<FileModel> ?: adapter.files
            adapter.notifyDataSetChanged()
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivIcon)
        val name: TextView = view.findViewById(R.id.tvName)
        val detail: TextView = view.findViewById(R.id.tvDetail)
    }
}
