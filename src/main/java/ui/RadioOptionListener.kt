/*
 * Maps the checked radio of one of three settings groups to a stored value: the live stream
 * format, the decoder flag and the series dashboard layout. All writes share one editor, which is
 * applied once at the end.
 */
package ui

import android.widget.RadioGroup
import com.hardy.stream.R
import prefs.AppPrefs

/**
 * Settings radio groups, merged into one class: each index stores the checked choice under the
 * key its group was loaded from. A value the screen does not know reads back as its default
 * choice (the "default" radios store "").
 */
class RadioOptionListener(private val index: Int) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Without preferences there is no editor, and the check is dropped.
        val editor = AppPrefs.prefs?.edit() ?: return
        when (index) {
            0 -> editor.putString(
                "live_format",
                when (checkedId) {
                    R.id.radioTs -> ".ts"
                    R.id.radioMpd -> ".mpd"
                    R.id.radioM3u8 -> ".m3u8"
                    else -> ""
                }
            )
            // True for every radio except the software one, so only that choice stores false.
            1 -> editor.putBoolean("decoder", checkedId != R.id.radioSoftwareDecoder)
            2 -> editor.putInt(
                "seriesDashboardContentView",
                when (checkedId) {
                    R.id.radioSeriesVertically -> 2
                    R.id.radioSeriesOnlyCat -> 3
                    else -> 1
                }
            )
            else -> return
        }
        editor.apply()
    }
}
