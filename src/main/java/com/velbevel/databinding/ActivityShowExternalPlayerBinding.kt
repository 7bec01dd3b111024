/*
 * Inflates the external player list screen and collects its app bar, list, empty-state and
 * progress sublayouts plus ad containers into one binding. The companion inflate is the way this
 * binding is built here.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import databinding.AppBarBinding
import databinding.NoDataFoundBinding
import com.hardy.stream.R
import databinding.IncludeProgressBarBinding
import databinding.optionalChild
import databinding.requireChild

/**
 * Binding of activity_show_external_player (ShowExternalPlayerListActivity): the installed apps
 * that can be added as external players.
 */
class ActivityShowExternalPlayerBinding(
    private val rootView: View,
    val includeAppBar: AppBarBinding,
    val recyclerView: RecyclerView,
    val includeNoDataLayout: NoDataFoundBinding,
    val includeProgressBar: IncludeProgressBarBinding,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityShowExternalPlayerBinding {
            // A null parent means the root's layout_ attributes are ignored, and the tree is
            // returned unattached.
            val view = inflater.inflate(R.layout.activity_show_external_player, null, false)
            // The same LinearLayout fills both IncludeProgressBarBinding arguments.
            val progress = view.requireChild<LinearLayout>(R.id.includeProgressBar)
            // Arguments follow the constructor order. rlAds2 comes from optionalChild and may be
            // null, while every other view uses requireChild.
            return ActivityShowExternalPlayerBinding(
                view,
                AppBarBinding.bind(view.requireChild(R.id.includeAppBar)),
                view.requireChild(R.id.recyclerView),
                NoDataFoundBinding.bind(view.requireChild(R.id.includeNoDataLayout)),
                IncludeProgressBarBinding(progress, progress),
                view.requireChild(R.id.rlAds),
                view.optionalChild(R.id.rlAds2)
            )
        }
    }
}
