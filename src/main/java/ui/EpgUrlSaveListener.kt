/*
 * Saves the EPG address typed on the settings screen when its save button is pressed, then
 * confirms with a short toast; other indexes do nothing.
 */
package ui

import android.view.View
import android.widget.Toast
import com.hardy.stream.R
import com.velbevel.databinding.ActivitySettingBinding
import com.velbevel.devplayer.activities.SettingActivity
import prefs.AppPrefs

/**
 * Save buttons of the settings screen; index 0 stores the EPG address ("epg_url") and marks the
 * guide as not loaded ("epg_api_status"), so the next import fetches it from there.
 */
class EpgUrlSaveListener(
    private val index: Int,
    private val binding: ActivitySettingBinding,
    private val activity: SettingActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> {
                // Surrounding spaces are trimmed; an empty field is stored as an empty address
                // rather than rejected.
                val url = binding.editTextEpgUrl.text.toString().trim()
                AppPrefs.prefs?.edit()
                    ?.putString("epg_url", url)
                    ?.putBoolean("epg_api_status", false)
                    ?.apply()
                // The toast shows even when the preferences are unavailable and nothing was
                // written.
                Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
