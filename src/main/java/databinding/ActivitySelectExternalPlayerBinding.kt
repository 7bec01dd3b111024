/*
 * Gives typed access to activity_select_external_player: an app bar, a loading indicator, the
 * add-player row, the players list and the rlAds layouts. inflate binds a parent-less inflation.
 * bind builds the nested bindings and looks the rest up by ID.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/** Binding of activity_select_external_player (the added external players). */
class ActivitySelectExternalPlayerBinding(
    private val rootView: LinearLayout,
    val includeAppBar: AppBarBinding,
    val includeProgressBar: IncludeProgressBarBinding,
    val addPlayerView: LinearLayout,
    val recyclerView: RecyclerView,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySelectExternalPlayerBinding =
            bind(inflater.inflate(R.layout.activity_select_external_player, null, false))

        @JvmStatic
        fun bind(view: View): ActivitySelectExternalPlayerBinding {
            // The include root is looked up as a LinearLayout and passed as both root and
            // progressLayout of IncludeProgressBarBinding. That constructor then requires a
            // progressBar child inside it, so an include without one fails here.
            val progress = view.requireChild<LinearLayout>(R.id.includeProgressBar)
            return ActivitySelectExternalPlayerBinding(
                view as LinearLayout,
                AppBarBinding.bind(view.requireChild(R.id.includeAppBar)),
                IncludeProgressBarBinding(progress, progress),
                view.requireChild(R.id.addPlayerView),
                view.requireChild(R.id.recyclerView),
                view.requireChild(R.id.rlAds),
                view.optionalChild(R.id.rlAds2),
            )
        }
    }
}
