/*
 * Wraps the dashboard's app bar include. bind keeps the given view uncast as the root, so any view
 * type works. It requires the title, the clock, the search/sort group and the search, menu, sort
 * and VPN buttons.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of the dashboard's app bar (layout dashboard_app_bar, included as includeAppBar):
 * title, clock, and the menu/search/sort/VPN buttons. ivRefresh and ivCast are optional.
 */
class DashboardAppBarBinding(
    private val rootView: View,
    val appBar: View,
    val tvTitle: TextView,
    val searchSortGroup: View,
    val tvTime: TextView,
    val tvDate: TextView,
    val ivRefresh: View?,
    val ivSearch: ImageView,
    val ivMenu: ImageView,
    val ivSort: ImageView,
    val ivVpn: ImageView,
    val ivCast: View?
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * ivRefresh and ivCast are looked up with optionalChild and typed only as View, so they
         * are null when absent and callers must use safe calls. Every other missing ID throws
         * NullPointerException with its name.
         */
        @JvmStatic
        fun bind(view: View): DashboardAppBarBinding = DashboardAppBarBinding(
            view,
            view.requireChild(R.id.appBar),
            view.requireChild(R.id.tvTitle),
            view.requireChild(R.id.searchSortGroup),
            view.requireChild(R.id.tvTime),
            view.requireChild(R.id.tvDate),
            view.optionalChild(R.id.ivRefresh),
            view.requireChild(R.id.ivSearch),
            view.requireChild(R.id.ivMenu),
            view.requireChild(R.id.ivSort),
            view.requireChild(R.id.ivVpn),
            view.optionalChild(R.id.ivCast)
        )
    }
}
