/*
 * A page-change listener for the banner pager whose three callbacks are all empty, so attaching it
 * leaves paging behaviour unchanged.
 */
package listeners

import androidx.viewpager.widget.ViewPager

/**
 * Page listener of the home banner pager. Swipes and the indicator move the pager by themselves,
 * so the page events need no further handling here.
 */
class ScrollListener : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
