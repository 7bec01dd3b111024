/*
 * Gives typed access to the views of activity_back_up: a title, six checkboxes, a path label with
 * a browse button, and the rlAds layouts. inflate creates the layout with no parent and forwards
 * it to bind. bind casts the root to LinearLayout, nests AppBarBinding and ButtonBinding over
 * their include roots, then looks the remaining views up by ID.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R
import s3.ButtonBinding

/** Binding of activity_back_up (back up and restore). */
class ActivityBackUpBinding(
    private val rootView: LinearLayout,
    val includeAppBar: AppBarBinding,
    val includedButton: ButtonBinding,
    val textTitle: TextView,
    val checkboxFavorite: CheckBox,
    val checkboxPlaylist: CheckBox,
    val checkboxRecentWatch: CheckBox,
    val checkboxExternalPlayer: CheckBox,
    val checkboxParentalControl: CheckBox,
    val checkboxSettings: CheckBox,
    val tvPath: TextView,
    val btnBrowse: Button,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityBackUpBinding =
            bind(inflater.inflate(R.layout.activity_back_up, null, false))

        /**
         * The include ID here is includedButton, not includeButton as in ActivityAppUpdateBinding,
         * so the layout must use that exact ID. Every lookup except rlAds2 is required: the first
         * absent view aborts binding with a NullPointerException naming its ID, and no partly
         * built binding is returned.
         */
        @JvmStatic
        fun bind(view: View): ActivityBackUpBinding = ActivityBackUpBinding(
            view as LinearLayout,
            AppBarBinding.bind(view.requireChild(R.id.includeAppBar)),
            ButtonBinding.bind(view.requireChild(R.id.includedButton)),
            view.requireChild(R.id.textTitle),
            view.requireChild(R.id.checkboxFavorite),
            view.requireChild(R.id.checkboxPlaylist),
            view.requireChild(R.id.checkboxRecentWatch),
            view.requireChild(R.id.checkboxExternalPlayer),
            view.requireChild(R.id.checkboxParentalControl),
            view.requireChild(R.id.checkboxSettings),
            view.requireChild(R.id.tvPath),
            view.requireChild(R.id.btnBrowse),
            view.requireChild(R.id.rlAds),
            view.optionalChild(R.id.rlAds2),
        )
    }
}
