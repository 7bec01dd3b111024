/*
 * Holds the views of the welcome screen, rooted at a plain View. ivBack is nullable, so callers
 * must allow a layout without it. The choices are all typed as Button.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of activity_welcome, the login choice. Built by WelcomeInflater.
 */
class ActivityWelcomeBinding(
    private val rootView: View,
    val buttonVpn: Button,
    val ivBack: ImageView?,
    val rlAds: RelativeLayout,
    val tvLoadYourPlaylistUrl: Button,
    val tvLocalMedia: Button,
    val tvLoginWithXtreamCodeApi: Button
) : ViewBinding {

    override fun getRoot(): View = rootView
}
