/*
 * Turns a click on the permission panel's grant button into a runtime permission request made on
 * behalf of the main activity; any other index does nothing.
 */
package listeners

import android.view.View
import androidx.core.app.ActivityCompat
import com.velbevel.ndplayer.activities.MainActivity
import utils.PermissionUtils

/**
 * Click listeners of the local-media screen; index 16 is "grant" on the permission panel.
 */
class PermissionRequestClickListener(private val index: Int, private val target: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // The answer arrives in MainActivity.onRequestPermissionsResult.
            16 -> ActivityCompat.requestPermissions(
                target,
                PermissionUtils.requiredPermissions(),
                REQUEST_CODE
            )
        }
    }

    companion object {
        /**
         * The permission result callback has to compare against this same code to recognise the
         * answer to this request.
         */
        const val REQUEST_CODE = 100
    }
}
