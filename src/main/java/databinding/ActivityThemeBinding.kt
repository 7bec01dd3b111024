/*
 * Holds the views of activity_theme, with the root typed only as View. Besides the group, each of
 * the five radio buttons is kept, so a caller can check or read one directly. rlAds2 is the only
 * nullable view.
 */
package databinding

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of activity_theme: five theme choices in one radio group. Built by ThemeInflater.
 */
class ActivityThemeBinding(
    private val rootView: View,
    val appBar: AppBarBinding,
    val radioGroup: RadioGroup,
    val radioTheme1: RadioButton,
    val radioTheme2: RadioButton,
    val radioTheme3: RadioButton,
    val radioTheme4: RadioButton,
    val radioTheme5: RadioButton,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?
) : ViewBinding {

    override fun getRoot(): View = rootView
}
