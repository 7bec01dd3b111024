/*
 * Inflates the playlist login fragment's layout and binds its fields, the nested button row and
 * the ad container into one object. Inflation never attaches the view directly; it is added to the
 * parent afterwards only when asked. Every child lookup goes through requireChild.
 */
package s3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R
import databinding.requireChild

/**
 * Binding of fragment_dalta_vex (DaltaVexFragment): the playlist login form with name, playlist
 * URL and optional EPG URL, and the button pair.
 */
class FragmentDaltaVexBinding(
    private val rootView: View,
    val etName: EditText,
    val etP3: EditText,
    val textEpgUrl: TextView,
    val etEPG: EditText,
    val includeButtons: ButtonBinding,
    val rlAds: RelativeLayout
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDaltaVexBinding {
            // Inflating with attachToRoot set to false returns the layout's own root, not the
            // parent, and the binding needs that root.
            val view = inflater.inflate(R.layout.fragment_dalta_vex, parent, false)
            // With a null parent, attachToParent has no effect.
            if (attachToParent) parent?.addView(view)
            // The included button row is bound by ButtonBinding from its own root.
            return FragmentDaltaVexBinding(
                view,
                view.requireChild(R.id.etName),
                view.requireChild(R.id.etP3),
                view.requireChild(R.id.textEpgUrl),
                view.requireChild(R.id.etEPG),
                ButtonBinding.bind(view.requireChild(R.id.includeButtons)),
                view.requireChild(R.id.rlAds)
            )
        }
    }
}
