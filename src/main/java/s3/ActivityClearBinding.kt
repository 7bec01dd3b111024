/*
 * Holds typed references to the clear-data screen's views, with the constraint layout as root. The
 * second ad container is nullable, so callers must allow for its absence.
 */
package s3

import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import databinding.AppBarBinding

/** Binding of activity_clear, built by ClearBindingInflater. */
class ActivityClearBinding(
    private val rootView: ConstraintLayout,
    val buttonClearCache: TextView,
    val checkboxAutoClearCache: CheckBox,
    val includeAppBar: AppBarBinding,
    val recyclerView: RecyclerView,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val textCacheSize: TextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
