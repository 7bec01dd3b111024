/*
 * Binds a fixed list of cast members into RecyclerView rows inflated from item_cast. Each photo is
 * loaded through the loadImage extension, and taps are forwarded to the supplied listener. The
 * adapter only reads the list by position and never changes it.
 */
package cast

import adapters.loadImage
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R
import com.velbevel.devplayer.models.CastModel

/**
 * Horizontal row of a series' cast: photo and name. A click goes to the listener.
 */
class CastAdapter(
    private val context: Context,
    private val castList: List<CastModel>,
    private val listener: OnCastClickListener,
) : RecyclerView.Adapter<CastAdapter.Holder>() {

    interface OnCastClickListener {
        fun onCastClick(cast: CastModel)
    }

    override fun getItemCount(): Int = castList.size

    /**
     * attachToRoot is false because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_cast, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val cast = castList[position]
        // A null name shows as empty text, so a recycled row does not keep the previous name.
        holder.name.text = cast.name ?: ""
        holder.photo.loadImage(cast.profilePath)
        // The listener is set again on every bind, so a recycled row reports the member it now
        // shows.
        holder.itemView.setOnClickListener { listener.onCastClick(cast) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.ivPhoto)
        val name: TextView = view.findViewById(R.id.tvName)
    }
}
