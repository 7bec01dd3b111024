/*
 * Lists media folders in item_text_row rows. The constructor sorts the passed list in place by the
 * stored mode. shown starts as that same list, and the filter swaps in matching copies taken from
 * it. A click opens an AlertDialog of the folder's file names. Choosing one starts
 * StreamLiveExoIJKPlayerActivity with the path as "url" and "audio" or "video" as "type".
 */
package adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.folders.FOLDER_SORT_KEY
import com.hardy.stream.R
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import com.velbevel.ndplayer.models.FolderModel
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import prefs.AppPreferences

/**
 * Rows of media folders ([folderType] "type_video" or "type_audio") in the stored sort mode
 * ([FOLDER_SORT_KEY]), filtered by name. A click lists the folder's files; picking one plays it in
 * the built-in player.
 */
class FolderAdapter(
    private val context: FragmentContextWrapper,
    private val folders: ArrayList<FolderModel>,
    private val folderType: String,
) : RecyclerView.Adapter<FolderAdapter.Holder>(), Filterable {

    init {
        // Mode 1 sorts names Z to A, and mode 2 puts the largest total file size first. Any other
        // value sorts names A to Z, including when the preferences object is null. Names compare
        // lowercased, and null names come first in the A to Z order.
        when (AppPreferences.sharedPreferences?.getInt(FOLDER_SORT_KEY, 0)) {
            1 -> folders.sortByDescending { it.name?.lowercase() }
            // A folder holding files of 2 MB and 3 MB (5 MB in total) comes before one holding a
            // single 4 MB file.
            2 -> folders.sortByDescending { f -> f.files.sumOf { it.size } }
            else -> folders.sortBy { it.name?.lowercase() }
        }
    }

    /**
     * Because the sort above was done in place, the caller's list now has this order too.
     */
    private var shown: List<FolderModel> = folders

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val folder = shown[position]
        holder.icon.visibility = View.VISIBLE
        holder.icon.setImageResource(android.R.drawable.ic_menu_agenda)
        holder.name.text = folder.name ?: ""
        // Shows the folder's count field as it stands; it is not recounted from files.
        holder.detail.text = folder.count.toString()
        holder.itemView.setOnClickListener { openFolder(folder) }
    }

    private fun openFolder(folder: FolderModel) {
        val files = folder.files
        // An empty folder opens no dialog.
        if (files.isEmpty()) return
        AlertDialog.Builder(context)
            .setTitle(folder.name)
            .setItems(files.map { it.name ?: "" }.toTypedArray()) { _, which ->
                val path = files[which].path ?: return@setItems
                context.startActivity(
                    Intent(context, StreamLiveExoIJKPlayerActivity::class.java)
                        .putExtra("url", path)
                        .putExtra("type", if (folderType == "type_audio") "audio" else "video")
                )
            }
            .setNegativeButton(R.string.close, null)
            .show()
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString()?.trim().orEmpty()
            // The same rule as FileAdapter's filter: the name must contain the trimmed query,
            // ignoring case, and a blank query returns every folder.
            val matches = if (query.isEmpty()) folders.toList()
            else folders.filter { it.name?.contains(query, ignoreCase = true) == true }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // When the results are missing, the full sorted list is shown again.
            shown = results.values as? List<FolderModel> ?: folders
            notifyDataSetChanged()
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivIcon)
        val name: TextView = view.findViewById(R.id.tvName)
        val detail: TextView = view.findViewById(R.id.tvDetail)
    }
}
