/*
 * Turns the activity_clear layout into an ActivityClearBinding by looking up each child view by
 * id, and ClearActivity passes this object to its base class constructor as the inflater. Views
 * that must exist go through missingView, which throws, while rlAds2 may be null and is passed on
 * as found. The layout root must be a ConstraintLayout, since it is cast to one for the binding.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R
import s3.ActivityClearBinding
import databinding.AppBarBinding

object ClearBindingInflater :
    (LayoutInflater) -> ActivityClearBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityClearBinding {
        // The layout is inflated with no parent, so the root is not attached to any container
        // here.
        val root = layoutInflater.inflate(R.layout.activity_clear, null, false)
        // Optional view, looked up but not bound
        root.findViewById<ConstraintLayout>(R.id.adGroup)
        val buttonClearCache = root.findViewById<TextView>(R.id.buttonClearCache)
            ?: missingView(root, R.id.buttonClearCache)
        val checkboxAutoClearCache = root.findViewById<CheckBox>(R.id.checkboxAutoClearCache)
            ?: missingView(root, R.id.checkboxAutoClearCache)
        val includeAppBar = root.findViewById<View>(R.id.includeAppBar)
            ?: missingView(root, R.id.includeAppBar)
        // The included app bar gets its own AppBarBinding, which ClearActivity uses for the title
        // and the back button.
        val appBarBinding = AppBarBinding.bind(includeAppBar)
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
            ?: missingView(root, R.id.recyclerView)
        val rlAds = root.findViewById<RelativeLayout>(R.id.rlAds)
            ?: missingView(root, R.id.rlAds)
        val rlAds2 = root.findViewById<RelativeLayout>(R.id.rlAds2)
        val textCacheSize = root.findViewById<TextView>(R.id.textCacheSize)
            ?: missingView(root, R.id.textCacheSize)
        return ActivityClearBinding(
            root as ConstraintLayout,
            buttonClearCache,
            checkboxAutoClearCache,
            appBarBinding,
            recyclerView,
            rlAds,
            rlAds2,
            textCacheSize,

        )
    }

    // A required view that is absent from the layout aborts inflation
    private fun missingView(root: View, id: Int): Nothing {
        // getResourceName gives the id in package:type/name form for the message.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
