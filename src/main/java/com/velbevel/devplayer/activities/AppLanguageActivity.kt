/*
 * Lets the user pick the app language from a fixed list of language codes shown as radio buttons.
 * loadData builds one RadioButton per code, using the code's array index as the view id, and
 * checks the one matching the stored "language" preference. LanguageCheckedListener receives the
 * same array, so a checked id can be mapped back to its code by position. Back navigation opens
 * DashboardActivity when fromDashboard is true and otherwise behaves as usual.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.hardy.stream.R
import databinding.ActivityAppLanguageBinding
import prefs.AppPreferences
import ui.ActivityNavClickListener
import ui.BaseBindingActivity
import ui.LanguageCheckedListener
import utils.LanguageUtils
import utils.ScaleFocusListener

class AppLanguageActivity : BaseBindingActivity<ActivityAppLanguageBinding>(ActivityAppLanguageBinding::inflate) {

    override fun setupViews() {
    }

    override fun observeViewModel() {
    }

    /**
     * This class never assigns it, so it stays false unless set from outside.
     */
    var fromDashboard: Boolean = false

    override fun onBackPressed() {
        if (fromDashboard) {
            // Starts the dashboard explicitly and finishes this screen instead of popping back to
            // the previous one.
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        showAds(binding.rlAds, binding.rlAds2)
    }

    /**
     * Loads languages dynamically and updates UI
     */
    override fun loadData() {
        // Order matters because each position becomes a button id; for example, "fr" gets id 2.
        val languages = arrayOf("en", "ar", "fr", "fi", "de", "el", "it", "pl", "pt", "ro", "es", "sv", "tr")

        val preferences = AppPreferences.sharedPreferences
        // Falls back to "en" when preferences are unavailable or no string is stored.
        var currentLanguage = "en"
        if (preferences != null) {
            val language = preferences.getString("language", "en")
            if (language != null) {
                currentLanguage = language
            }
        }

        languages.forEachIndexed { index, code ->
            val title = LanguageUtils.getLanguageName(code)

            binding.radioGroupLanguage.apply {
                addView(RadioButton(this@AppLanguageActivity).apply {
                    text = title
                    // Ids run from 0 to 12 and match the positions in the languages array.
                    id = index
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        setMargins(20, 0, 0, 0)
                    }
                    setTextColor(ContextCompat.getColor(this@AppLanguageActivity, R.color.white))
                    setButtonDrawable(ContextCompat.getDrawable(this@AppLanguageActivity, R.drawable.radio_selector))
                    setPadding(50, 10, 20, 20)
                    textSize = 20f
                    // Only the button whose code equals the saved language starts checked; an
                    // unknown saved code leaves none checked.
                    isChecked = (code == currentLanguage)
                    onFocusChangeListener = ScaleFocusListener(this, 1.09f, this@AppLanguageActivity)
                })
            }
        }
        // The listener is attached after the buttons are added, so the initial checked state does
        // not trigger a language change.
        binding.radioGroupLanguage.setOnCheckedChangeListener(
            LanguageCheckedListener(this, languages)
        )

        binding.includeAppBar.run {
            ivBack.setOnClickListener(ActivityNavClickListener(2, this@AppLanguageActivity))
            txtTitle.text = getString(R.string.app_language)
        }
    }
}
