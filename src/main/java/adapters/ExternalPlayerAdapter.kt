/*
 * Shows external player apps in item_action_row rows, in one of two modes fixed by the public
 * constructor that was used. The private constructor sets exactly one of the two listeners, and
 * onBindViewHolder branches on which one is set. In remove mode the trailing button reports the
 * row's current position and package name. In add mode the whole content area asks to add the
 * bound player. playerList is the adapter's own list: a caller that removes from it must also
 * notify the adapter.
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
import com.velbevel.devplayer.models.ExternalPlayerModelClass

/**
 * Rows of external players. With an [OnPlayerRemoveListener] (the saved players) each row has a
 * remove button; with an [OnPlayerClickListener] (the installed apps) a row click adds the player.
 */
class ExternalPlayerAdapter private constructor(
    private val context: Context,
    players: List<ExternalPlayerModelClass>?,
    private val removeListener: OnPlayerRemoveListener?,
    private val clickListener: OnPlayerClickListener?,
) : RecyclerView.Adapter<ExternalPlayerAdapter.Holder>() {

    /**
     * Remove mode: used for the saved players.
     */
    constructor(context: Context, players: List<ExternalPlayerModelClass>?, listener: OnPlayerRemoveListener) :
        this(context, players, listener, null)

    /**
     * Add mode: used for the installed apps.
     */
    constructor(context: Context, players: List<ExternalPlayerModelClass>?, listener: OnPlayerClickListener) :
        this(context, players, null, listener)

    interface OnPlayerRemoveListener {
        fun onRemovePlayer(position: Int, packName: String)
    }

    interface OnPlayerClickListener {
        fun confirmAddPlayer(packageName: String?, playerName: String?)
    }

    /** The list the adapter renders; callers may change it in place. */
    val playerList: MutableList<ExternalPlayerModelClass> = ArrayList(players ?: emptyList())

    override fun getItemCount(): Int = playerList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_action_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val player = playerList[position]
        holder.name.text = player.appName
        holder.detail.text = player.packageName
        if (removeListener != null) {
            holder.remove.visibility = View.VISIBLE
            holder.remove.setImageResource(android.R.drawable.ic_menu_delete)
            holder.remove.contentDescription = context.getString(R.string.delete)
            holder.remove.setOnClickListener {
                // The position is read at click time rather than at bind time, so after earlier
                // removals a row reports its current index. NO_POSITION, which means the row is
                // leaving the list, is ignored.
                val at = holder.bindingAdapterPosition
                if (at != RecyclerView.NO_POSITION) removeListener.onRemovePlayer(at, playerList[at].packageName)
            }
            // In remove mode a plain tap on the row does nothing.
            holder.content.setOnClickListener(null)
        } else {
            // Add mode hides the action button, so only the row content reacts.
            holder.remove.visibility = View.GONE
            // Captures the player bound now, unlike the remove button, which looks the player up
            // by its current position.
            holder.content.setOnClickListener { clickListener?.confirmAddPlayer(player.packageName, player.appName) }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val content: View = view.findViewById(R.id.content)
        val name: TextView = view.findViewById(R.id.tvName)
        val detail: TextView = view.findViewById(R.id.tvDetail)
        val remove: ImageView = view.findViewById(R.id.ivAction1)
    }
}
