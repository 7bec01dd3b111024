/*
 * Inflates activity_multi_user without a parent and builds a MultiUserBinding from its required
 * children. Each lookup inside run records its id first. On success the code returns straight out
 * of invoke, while a missing view exits run early and falls through to the throw, whose message
 * names the last recorded id. The root must be a RelativeLayout or the cast fails.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.hardy.stream.R
import databinding.AppBarBinding
import databinding.MultiUserBinding

object MultiUserInflater : (LayoutInflater) -> MultiUserBinding {
    override fun invoke(inf: LayoutInflater): MultiUserBinding {
        val root = inf.inflate(R.layout.activity_multi_user, null, false)
        // Holds the id of the view being looked up, so a missing one can be reported.
        var id = R.id.addUserView
        run {
            val addUserView = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run
            id = R.id.emptyView
            val emptyView = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run
            id = R.id.includeAppBar
            val includeAppBar = ViewBindings.findChildViewById<View>(root, id) ?: return@run
            val appBar = AppBarBinding.bind(includeAppBar)
            // ivAddBig must be present even though the binding does not keep it.
            id = R.id.ivAddBig
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@run
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, id) ?: return@run
            id = R.id.restoreBackupView
            val restoreBackupView = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run
            return MultiUserBinding(
                root as RelativeLayout,
                addUserView,
                emptyView,
                appBar,
                recyclerView,
                restoreBackupView
            )
        }
        // For example, if emptyView is absent, id still holds R.id.emptyView here, so the message
        // names that view rather than addUserView.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
