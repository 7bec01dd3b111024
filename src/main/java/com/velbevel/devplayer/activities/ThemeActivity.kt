/*
 * Shows a screen of five theme radio buttons, checks the one that matches the stored "themes"
 * preference, and hands later selection changes to ThemeCheckedChangeListener. The view binding
 * comes from ThemeInflater, which is passed to the base class. initViews sets the app bar title
 * and back action, restores the checked button, and then attaches focus highlighting and the ad
 * slots.
 */
package com.velbevel.devplayer.activities

import com.hardy.stream.R
import databinding.ActivityThemeBinding
import listeners.FocusHighlightListener
import prefs.AppPrefs
import ui.AppUpdateClickListener
import ui.BaseBindingActivity2
import ui.ThemeCheckedChangeListener
import extensions.ViewUtils

class ThemeActivity : BaseBindingActivity2<ActivityThemeBinding>(ThemeInflater) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun initData() {}

    override fun initViews() {
        binding.appBar.apply {
            titleText.text = getString(R.string.app_themes)
            backButton.setOnClickListener(AppUpdateClickListener(7,this@ThemeActivity))
        }
        // If the preference store or the key is missing, the value falls back to 4, so the fourth
        // button is checked. A stored value outside 2..5, such as 0 or 1, checks the first button.
        val themeIndex =
            AppPrefs.sharedPreferences?.getInt("themes", 4) ?: 4
        when (themeIndex) {
            2 -> binding.radioTheme2.isChecked = true
            3 -> binding.radioTheme3.isChecked = true
            4 -> binding.radioTheme4.isChecked = true
            5 -> binding.radioTheme5.isChecked = true
            else -> binding.radioTheme1.isChecked = true
        }

        // The listener is attached only after the restore above, so setting isChecked while
        // restoring does not trigger it.
        binding.radioGroup.setOnCheckedChangeListener(ThemeCheckedChangeListener(this))
        // Each button gets its own listener instance, bound to that button.
        binding.radioTheme1.onFocusChangeListener = FocusHighlightListener(binding.radioTheme1, 1.09f, null)
        binding.radioTheme2.onFocusChangeListener = FocusHighlightListener(binding.radioTheme2, 1.09f, null)
        binding.radioTheme3.onFocusChangeListener = FocusHighlightListener(binding.radioTheme3, 1.09f, null)
        binding.radioTheme4.onFocusChangeListener = FocusHighlightListener(binding.radioTheme4, 1.09f, null)
        binding.radioTheme5.onFocusChangeListener = FocusHighlightListener(binding.radioTheme5, 1.09f, null)
        setupAdLayout(binding.rlAds,binding.rlAds2)
        ViewUtils.setFocusable(binding.radioTheme5,true)
    }

    override fun initObservers() {}

}
