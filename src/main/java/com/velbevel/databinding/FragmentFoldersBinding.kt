/*
 * Holds typed references to the folder list fragment's views: a recording app bar, empty-state and
 * progress includes, the folder RecyclerView and a SwipeRefreshLayout.
 */
package com.velbevel.databinding

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import databinding.IncludeProgressBarBinding
import databinding.NoDataFoundBinding
import databinding.RecordingAppBarBinding

/**
 * Binding of fragment_folders (FolderListFragment). Built by FolderListFragment's inflater.
 */
class FragmentFoldersBinding(
    private val rootView: RelativeLayout,
    val includeAppBar: RecordingAppBarBinding,
    val includeNoDataFoundView: NoDataFoundBinding,
    val includeProgressBar: IncludeProgressBarBinding,
    val recyclerView: RecyclerView,
    val swipeRefreshLayout: SwipeRefreshLayout
) : ViewBinding {

    /**
     * The root is typed RelativeLayout, so callers get that type without casting.
     */
    override fun getRoot(): RelativeLayout = rootView
}
