/*
 * Holds the parental control screen's views: an app bar, ad holders, and a TabLayout over a
 * ViewPager. Its root is typed only as View, and rlAds2 may be null.
 */
package databinding

import android.view.View
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/** Binding of activity_parental_control, built by ParentalControlInflater. */
class ParentalControlBinding(
    private val rootView: View,
    val includeAppBar: AppBarBinding,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val tabLayout: TabLayout,
    val viewPager: ViewPager,
) : ViewBinding {

    override fun getRoot(): View = rootView
}
