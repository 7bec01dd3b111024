/*
 * Inflates activity_parental_control without a parent and builds a ParentalControlBinding.
 * Required views are looked up inside run with their id recorded first, so a missing one exits
 * early to the throw, which names that id. The root is passed on as a plain View, with no cast.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hardy.stream.R
import databinding.AppBarBinding
import databinding.ParentalControlBinding

object ParentalControlInflater : (LayoutInflater) -> ParentalControlBinding {
    override fun invoke(inf: LayoutInflater): ParentalControlBinding {
        val root = inf.inflate(R.layout.activity_parental_control, null, false)
        ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.adGroup)
        // Holds the id of the view being looked up, so a missing one can be reported.
        var id = R.id.includeAppBar
        run {
            val includeAppBar = ViewBindings.findChildViewById<View>(root, id) ?: return@run
            val appBar = AppBarBinding.bind(includeAppBar)
            id = R.id.rlAds
            val rlAds = ViewBindings.findChildViewById<RelativeLayout>(root, id) ?: return@run
            // rlAds2 is optional and does not update id, so its absence neither throws nor changes
            // the reported name.
            val rlAds2 = ViewBindings.findChildViewById<RelativeLayout>(root, R.id.rlAds2)
            id = R.id.tabLayout
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(root, id) ?: return@run
            id = R.id.viewPager
            val viewPager = ViewBindings.findChildViewById<ViewPager>(root, id) ?: return@run
            return ParentalControlBinding(
                root,
                appBar,
                rlAds,
                rlAds2,
                tabLayout,
                viewPager
            )
        }
        // For instance, a layout lacking viewPager reaches here with id equal to R.id.viewPager.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
