/*
 * Gives typed access to the views of activity_app_update: an app bar, the includeButton include, a
 * progress bar and the rlAds layouts. inflate inflates the layout with no parent and binds it.
 * bind nests AppBarBinding and ButtonBinding over their include roots and finds the rest by ID.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R
import s3.ButtonBinding

/** Binding of activity_app_update (the update check). */
class ActivityAppUpdateBinding(
    private val rootView: LinearLayout,
    val includeAppBar: AppBarBinding,
    val includeButton: ButtonBinding,
    val progressBar: ProgressBar,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAppUpdateBinding =
            bind(inflater.inflate(R.layout.activity_app_update, null, false))

        /**
         * Throws NullPointerException with the resource name when any view except rlAds2 is
         * absent; a missing rlAds2 just leaves the field null.
         */
        @JvmStatic
        fun bind(view: View): ActivityAppUpdateBinding = ActivityAppUpdateBinding(
            view as LinearLayout,
            AppBarBinding.bind(view.requireChild(R.id.includeAppBar)),
            ButtonBinding.bind(view.requireChild(R.id.includeButton)),
            view.requireChild(R.id.progressBar),
            view.requireChild(R.id.rlAds),
            view.optionalChild(R.id.rlAds2),
        )
    }
}
