/*
 * Builds one item_banner page per stream and hands clicks back to the BannerListener: a tap on the
 * page opens the stream, and the favourite icon toggles the favourite. The inflated page doubles
 * as the pager's page key. Because getItemPosition returns POSITION_NONE, the pager drops and
 * rebuilds every page whenever the list changes.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.hardy.stream.R
import com.velbevel.devplayer.models.StreamDataModel
import database.StreamDatabase

/**
 * Banner pages of featured streams: backdrop, name and a favourite button.
 */
class BannerPagerAdapter(
    private val activity: FragmentActivity,
    private val list: ArrayList<StreamDataModel>,
    streamDatabase: StreamDatabase,
    private val listener: BannerListener,
) : PagerAdapter() {

    /** Banner page actions. */
    interface BannerListener {
        fun onStreamClick(streamDataModel: StreamDataModel)
        fun onFavouriteToggle(streamDataModel: StreamDataModel)
    }

    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /** Pages are rebuilt on notifyDataSetChanged. */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val stream = list[position]
        val page = LayoutInflater.from(activity).inflate(R.layout.item_banner, container, false)
        // backdropPath holds comma-separated URLs, and the first non-blank one is used after
        // trimming: " , a.jpg, b.jpg" gives "a.jpg". With no usable entry, or a null path, the
        // cover is loaded instead.
        val backdrop = stream.backdropPath?.split(",")?.firstOrNull { it.isNotBlank() }?.trim()
        page.findViewById<ImageView>(R.id.ivBanner).loadImage(backdrop ?: stream.cover)
        page.findViewById<TextView>(R.id.tvName).text = stream.name ?: ""
        // Each click handler captures this page's stream, so every page reports its own stream
        // whatever position it later takes.
        page.findViewById<View>(R.id.ivFavourite).setOnClickListener { listener.onFavouriteToggle(stream) }
        page.setOnClickListener { listener.onStreamClick(stream) }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
