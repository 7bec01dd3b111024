/*
 * Holds typed references to the profile form's views, with a scroll view as root. The two input
 * layouts, the eye icon and the URL label are nullable and must be null-checked. The other views
 * are always present.
 */
package s3

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout

/** Binding of activity_nigol (the profile form), built by EditProfileBindingInflater. */
class ActivityNigolBinding(
    private val rootView: ScrollView,
    val buttonVpn: Button,
    val etName: EditText,
    val etP1: EditText,
    val etP2: EditText,
    val etP3: EditText,
    val includedButton: ButtonBinding,
    val inputLayoutP1: TextInputLayout?,
    val inputLayoutP3: TextInputLayout?,
    val ivEyes: ImageView?,
    val layoutP2: RelativeLayout,
    val textUrl: TextView?,
) : ViewBinding {

    override fun getRoot(): ScrollView = rootView
}
