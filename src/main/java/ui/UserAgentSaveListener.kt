/*
 * Saves the user agent typed on the settings screen when save is clicked and confirms with a
 * toast; other indexes do nothing.
 */
package ui

import android.view.View
import android.widget.Toast
import com.hardy.stream.R
import com.velbevel.databinding.ActivitySettingBinding
import com.velbevel.devplayer.activities.SettingActivity
import prefs.AppPrefs

/**
 * Save buttons of the settings screen; index 0 stores the typed user agent ("userAgent").
 */
class UserAgentSaveListener(
    private val index: Int,
    private val activity: SettingActivity,
    private val binding: ActivitySettingBinding
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> {
                // The value is trimmed before saving; an empty field is stored as an empty value
                // rather than refused.
                val userAgent = binding.editTextUserAgent.text.toString().trim()
                AppPrefs.prefs?.edit()?.putString("userAgent", userAgent)?.apply()
                Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
