/*
 * Carries the views of the profiles screen, including the nested AppBarBinding of its included app
 * bar. It has no bind of its own, so its builder must find every view and pass it in.
 */
package databinding

import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of activity_multi_user (the profiles screen), built by MultiUserInflater. */
class MultiUserBinding(
    private val rootView: RelativeLayout,
    val addUserView: LinearLayout,
    val emptyView: LinearLayout,
    val includeAppBar: AppBarBinding,
    val recyclerView: RecyclerView,
    val restoreBackupView: LinearLayout,
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView
}
