/*
 * Toggles the profile form's password field between masked and plain text when the eye icon is
 * clicked. It also mirrors the new state on the icon.
 */
package t3

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.velbevel.devplayer.activities.EditProfileActivity

/**
 * Click listeners of the profile editor; index 4 is the eye next to the password field, which
 * shows or hides the password. The eye is marked selected while the password shows.
 */
class ActivityActionClickListener(private val index: Int, private val target: EditProfileActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            4 -> {
                val field = target.binding.etP2
                // A masked field means this click reveals the text. Any other transformation,
                // including none, means this click masks it.
                val show = field.transformationMethod is PasswordTransformationMethod
                field.transformationMethod = if (show) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                // The cursor stays at the end after the text is redrawn.
                field.setSelection(field.text?.length ?: 0)
                // For example, going from masked to shown sets the icon selected, and the next
                // click clears the selection again.
                view.isSelected = show
            }
        }
    }
}
