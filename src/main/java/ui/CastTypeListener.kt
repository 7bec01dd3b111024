/*
 * Stores the cast device choice whenever the radio group changes. Any checked id other than
 * radioOtherCast stores true, including -1 when the group is cleared.
 */
package ui

import android.widget.RadioGroup
import com.hardy.stream.R
import prefs.AppPrefs

/**
 * Cast device type ("castType"): true for Chromecast only, false for other devices too.
 */
class CastTypeListener : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        AppPrefs.prefs?.edit()?.putBoolean("castType", checkedId != R.id.radioOtherCast)?.apply()
    }
}
