/*
 * Feeds a ViewPager with full-size, center-cropped ImageViews built fresh for each page. The
 * ImageView itself is the page key, so instantiateItem and destroyItem only add it to the
 * container and remove it again.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/**
 * One page per backdrop image URL.
 */
class BackdropPagerAdapter(
    private val context: Context,
    private val urls: ArrayList<String>,
) : PagerAdapter() {

    override fun getCount(): Int = urls.size

    /**
     * This works because instantiateItem returns the ImageView itself as the page object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.loadImage(urls[position])
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
