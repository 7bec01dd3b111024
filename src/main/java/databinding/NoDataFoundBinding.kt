/*
 * Wraps the shared empty-list message: a LinearLayout root that holds tvNoData. bind casts the
 * given view to that root and finds the text by id. The four extra getters return that same root
 * under other names, so showing or hiding any of them changes the one block.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/** Binding of the shared empty-list message (layout no_data_found); its root is the message block. */
class NoDataFoundBinding(
    private val rootView: LinearLayout,
    val tvNoData: TextView,
) : ViewBinding {

    val llNoDataFound: LinearLayout get() = rootView
    val noDataLayout: View get() = rootView
    val noDataView: View get() = rootView
    val layoutNoData: View get() = rootView

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): NoDataFoundBinding =
            NoDataFoundBinding(view as LinearLayout, view.requireChild(R.id.tvNoData))
    }
}
