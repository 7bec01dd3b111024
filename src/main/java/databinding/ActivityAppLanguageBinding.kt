/*
 * Gives typed access to the views of activity_app_language. inflate builds the layout without a
 * parent and passes it to bind. bind casts the root to LinearLayout, wraps the included app bar in
 * its own binding and looks each other view up by ID.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/** Binding of activity_app_language; the language buttons are added to radioGroupLanguage in code. */
class ActivityAppLanguageBinding(
    private val rootView: LinearLayout,
    val includeAppBar: AppBarBinding,
    val radioGroupLanguage: RadioGroup,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAppLanguageBinding =
            bind(inflater.inflate(R.layout.activity_app_language, null, false))

        /**
         * Only rlAds2 may be missing, and then it stays null; any other absent ID throws
         * NullPointerException naming that ID.
         */
        @JvmStatic
        fun bind(view: View): ActivityAppLanguageBinding = ActivityAppLanguageBinding(
            view as LinearLayout,
            AppBarBinding.bind(view.requireChild(R.id.includeAppBar)),
            view.requireChild(R.id.radioGroupLanguage),
            view.requireChild(R.id.rlAds),
            view.optionalChild(R.id.rlAds2),
        )
    }
}
