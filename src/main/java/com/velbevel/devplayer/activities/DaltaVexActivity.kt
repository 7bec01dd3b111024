/*
 * Hosts one fragment in a full-screen container. The binding lambda inflates the enter layout, and
 * initialize swaps DaltaVexFragment into it. On non-TV devices the screen hides system UI on each
 * resume and rebuilds itself on any configuration change. The view-model and listener hooks are
 * left empty.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import base.M3uLogActivityBase
import com.hardy.stream.R
import databinding.ActivityEnterBinding
import app.daltavex.DaltaVexFragment
import utils.DeviceUtils
import common.ViewFinder

class DaltaVexActivity : M3uLogActivityBase<ActivityEnterBinding>({ inflater ->
    val view = inflater.inflate(R.layout.activity_enter, null, false)
    /**
     * A missing container fails fast, with the resource name of the ID in the message, rather than
     * producing a binding with a null view.
     */
    val fragmentContainer = ViewFinder.findChildViewById(view, R.id.fragmentContainer) as FragmentContainerView?
        ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.fragmentContainer)
        )
    ActivityEnterBinding(view as ConstraintLayout, fragmentContainer, 0)
}) {

    override fun observeViewModel() {}

    override fun initialize() {
        supportFragmentManager.commit {
            replace(R.id.fragmentContainer, DaltaVexFragment())
        }
    }

    override fun initListeners() {}


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!DeviceUtils.isTv(this)) {
            recreate()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!DeviceUtils.isTv(this)) {
            hideSystemUi()
        }
    }
}
