/*
 * Maps the checked cast-format radio to a file extension and stores it at once.
 */
package ui

import android.widget.RadioGroup
import com.hardy.stream.R
import prefs.AppPrefs

/**
 * Stream format sent to a cast device ("cast_live_format"). The default radio stores "", which
 * the settings screen reads back as the default choice.
 */
class CastFormatListener : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val format = when (checkedId) {
            R.id.radioCastTs -> ".ts"
            R.id.radioCastM3u8 -> ".m3u8"
            R.id.radioCastMpd -> ".mpd"
            else -> ""
        }
        // If AppPrefs.prefs is null, nothing is stored.
        AppPrefs.prefs?.edit()?.putString("cast_live_format", format)?.apply()
    }
}
