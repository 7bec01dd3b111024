/*
 * Holds the other-apps screen's views: its app bar binding, three install labels and the ad
 * holders. rlAds2 is nullable, so code that touches it must allow for null.
 */
package databinding

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of activity_other_app, built by OtherAppInflater. */
class OtherAppBinding(
    private val rootView: ConstraintLayout,
    val includeAppBar: AppBarBinding,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val tvInstallDiary: TextView,
    val tvInstallMediaPlayer: TextView,
    val tvInstallXtreamPlayer: TextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
