/*
 * Persists the auto-clear checkbox in the app settings file as soon as it changes; any other index
 * does nothing.
 */
package t3

import android.widget.CompoundButton
import prefs.AppPrefs

/**
 * Checkbox listeners of the clear-data screen; index 0 stores "isAutoClearCache", the key the box
 * was loaded from.
 */
class CacheAutoClearListener(private val index: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (index) {
            // Uses a fresh editor from edit() and applies it at once, independently of PrefStore's
            // shared editor.
            0 -> AppPrefs.prefs?.edit()?.putBoolean("isAutoClearCache", isChecked)?.apply()
        }
    }
}
