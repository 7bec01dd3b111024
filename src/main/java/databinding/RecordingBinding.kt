/*
 * Holds the recording list screen's views: the file-list app bar binding, the empty-list and
 * progress includes, the RecyclerView and the ad holders, of which rlAds2 may be null. It has no
 * bind, so its builder supplies every view.
 */
package databinding

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Binding of activity_recording. Built by RecordingActivity's inflater.
 */
class RecordingBinding(
    private val rootView: View,
    val includeAppBar: RecordingAppBarBinding,
    val includeNoDataFoundView: NoDataFoundBinding,
    val includeProgressBar: IncludeProgressBarBinding,
    val recyclerView: RecyclerView,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?
) : ViewBinding {

    override fun getRoot(): View = rootView
}
