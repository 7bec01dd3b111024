/*
 * Binds content_new_dashboard only through inflate, which creates the layout with no parent. It
 * nests the app bar and bottom bar bindings over their include roots and keeps the optional drawer
 * views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of content_new_dashboard (DashboardActivity): app bar, fragment container
 * (R.id.container), bottom bar, and the drawer holding the More menu (llDrawer).
 */
class ContentNewDashboardBinding(
    private val rootView: View,
    val includeAppBar: DashboardAppBarBinding,
    val includedBottomBar: DashboardBottomBarBinding,
    val drawer: DrawerLayout?,
    val llDrawer: View?
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContentNewDashboardBinding {
            val view = inflater.inflate(R.layout.content_new_dashboard, null, false)
            // The container is not kept, but looking it up here makes inflation fail at once with
            // NullPointerException when the layout lacks it.
            view.requireChild<View>(R.id.container)
            // drawer uses plain findViewById and llDrawer uses optionalChild, so either may be
            // null.
            return ContentNewDashboardBinding(
                view,
                DashboardAppBarBinding.bind(view.requireChild(R.id.includeAppBar)),
                DashboardBottomBarBinding.bind(view.requireChild(R.id.includedBottomBar)),
                view.findViewById(R.id.drawer),
                view.optionalChild(R.id.llDrawer)
            )
        }
    }
}
