/*
 * A screen that adds nothing to BaseActivity beyond a singleton factory that inflates
 * ActivityCatchUpBinding from a LayoutInflater.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import databinding.ActivityCatchUpBinding
import base.BaseActivity

class CatchUpActivity : BaseActivity<ActivityCatchUpBinding>(CatchUpInflater) {

    companion object {
        object CatchUpInflater : (LayoutInflater) -> ActivityCatchUpBinding {
            override fun invoke(inflater: LayoutInflater): ActivityCatchUpBinding = ActivityCatchUpBinding.inflate(inflater)
        }
    }
}
