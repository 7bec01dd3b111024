/*
 * Holds the player selection screen's views: one Spinner each for live, movie, series and
 * catch-up, the row that holds the catch-up spinner, the app bar and the ad holders. Of these,
 * rlAds2 may be null.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.viewbinding.ViewBinding

/** Binding of activity_player_selection, built by PlayerSelectionActivity's inflater. */
class PlayerSelectionBinding(
    private val rootView: View,
    val catchupSpinnerView: LinearLayout,
    val includeAppBar: AppBarBinding,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val spinnerCatchUp: Spinner,
    val spinnerLive: Spinner,
    val spinnerMovie: Spinner,
    val spinnerSeries: Spinner,
) : ViewBinding {

    override fun getRoot(): View = rootView
}
