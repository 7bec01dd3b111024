/*
 * Hosts a SearchFragment inside fragmentContainer and passes it the launching intent's extras plus
 * a flag marking that it was opened from an activity. On non-TV devices, any configuration change
 * that reaches this method rebuilds the activity. Permission results are forwarded to
 * PermissionHelper.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import android.os.Bundle
import com.velbevel.databinding.ActivityStreamFragmentBinding
import com.hardy.stream.R
import app.daltavex.SearchFragment
import ui.BaseFragmentActivity
import utils.DeviceUtils
import utils.PermissionHelper

class StreamFragmentActivity : BaseFragmentActivity<ActivityStreamFragmentBinding>(ActivityStreamFragmentBinding::inflate){

    override fun setupFragment(){
        val fragment = SearchFragment().apply {
            // Without intent extras, the arguments hold is_from_activity alone.
            arguments = (intent.extras ?: Bundle()).apply {
                putBoolean("is_from_activity", true)
            }
        }
        // replace removes any fragment already in the container, so only one SearchFragment is
        // shown there.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    override fun setupListeners() {}

    override fun observeViewModel() {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On TV devices the current instance survives the change; elsewhere recreate destroys the
        // activity and builds it again from scratch.
        if (!DeviceUtils.isTvDevice(this)){
            recreate()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.handleRequestPermissionsResult(requestCode,permissions,grantResults,this,null)
    }
}
