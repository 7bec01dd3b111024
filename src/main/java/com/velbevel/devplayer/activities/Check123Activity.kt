/*
 * A screen with no logic of its own; it only gives BaseActivity a singleton factory that inflates
 * Check123Binding from a LayoutInflater.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import databinding.Check123Binding
import base.BaseActivity

class Check123Activity : BaseActivity<Check123Binding>(Check123Inflater) {

    companion object {
        object Check123Inflater : (LayoutInflater) -> Check123Binding {
            override fun invoke(inflater: LayoutInflater): Check123Binding = Check123Binding.inflate(inflater)
        }
    }
}
