/*
 * Shows a fixed layout, applying the shared window setup before the content view is set.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import com.hardy.stream.R
import utils.WindowUtils
import ui.BaseActivity

class PortActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.setupWindow(this)
        setContentView(R.layout.activity_port)
    }
}
