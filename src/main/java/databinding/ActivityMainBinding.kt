/*
 * Holds the views of activity_main: two buttons, the two permission panels and the nested
 * NavigationBinding. It has no inflate or bind of its own, so the builder must supply every view
 * already found.
 */
package databinding

import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of activity_main (MainActivity, the local-media screen). Built by ActivityMainInflater.
 */
class ActivityMainBinding(
    private val rootView: RelativeLayout,
    val buttonGrant: Button,
    val buttonOk: Button,
    val llPermissionRequired: LinearLayout,
    val llSettingPermission: LinearLayout,
    val navigation: NavigationBinding
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView
}
