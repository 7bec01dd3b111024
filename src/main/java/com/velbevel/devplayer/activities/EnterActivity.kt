/*
 * Hosts a SettingsFragment in a full-screen activity and adds it to fragmentContainer only on a
 * fresh start. Off TV devices, it recreates itself on each configuration change it receives. On
 * each resume it also paints the status and navigation bars with the theme color.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import android.os.Bundle
import com.hardy.stream.R
import utils.DeviceUtils
import utils.WindowUtils
import t3.ThemedActivity
import app.daltavex.SettingsFragment

class EnterActivity : ThemedActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!DeviceUtils.isTv(this)) {
            this.recreate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViews()
        WindowUtils.setFullScreen(this)
        setContentView(R.layout.activity_enter)

        val fragment = SettingsFragment()
        // A recreated activity keeps its restored fragment.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            add(R.id.fragmentContainer, fragment)
        }.commit()
    }

    override fun onResume() {
        super.onResume()
        if (!DeviceUtils.isTv(this)) {
            try {
                window?.navigationBarColor = DeviceUtils.themeColor(this)
                window?.statusBarColor = DeviceUtils.themeColor(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
