/*
 * Binds saved profiles into item_action_row rows and forwards actions to the MultiUserListener.
 * The content area logs in, the first action button edits, and the second deletes. Both buttons
 * get their icon, visibility and handler on every bind, so every row shows the same controls.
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
import com.velbevel.devplayer.models.MultiUserDBModel
import interfaces.MultiUserListener

/**
 * One row per saved profile: a click logs in, the buttons edit or delete it.
 */
class UserAdapter(
    private val context: Context,
    private val listener: MultiUserListener,
    private val users: ArrayList<MultiUserDBModel>,
) : RecyclerView.Adapter<UserAdapter.Holder>() {

    override fun getItemCount(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_action_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = users[position]
        holder.name.text = user.name ?: ""
        // A profile of type "xtream code m3u" shows the playlist label; other profiles show p1, or
        // nothing when p1 is null.
        holder.detail.text = if (user.type == "xtream code m3u") context.getString(R.string.playlist) else user.p1 ?: ""
        // Only the content area logs in; the action buttons have their own handlers.
        holder.content.setOnClickListener { listener.onLogin(user) }
        holder.edit.visibility = View.VISIBLE
        holder.edit.setImageResource(android.R.drawable.ic_menu_edit)
        holder.edit.setOnClickListener { listener.onEdit(user) }
        holder.delete.visibility = View.VISIBLE
        holder.delete.setImageResource(android.R.drawable.ic_menu_delete)
        holder.delete.contentDescription = context.getString(R.string.delete)
        // Delete passes the id, or the name when the id is null.
        holder.delete.setOnClickListener { listener.onDelete(user.id ?: user.name) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val content: View = view.findViewById(R.id.content)
        val name: TextView = view.findViewById(R.id.tvName)
        val detail: TextView = view.findViewById(R.id.tvDetail)
        val edit: ImageView = view.findViewById(R.id.ivAction1)
        val delete: ImageView = view.findViewById(R.id.ivAction2)
    }
}
