/*
 * Lists media folders of one type, taken from the "type" argument or saved state, as a list or
 * grid chosen by a stored preference. loadFolders starts the view model's folder load on its
 * scope. The result arrives through the LiveData observer FoldersLoadedCallback, which stores the
 * list, ends any refresh, switches the progress and empty views and rebuilds the RecyclerView.
 * setupRecyclerView reads the stored view type each time and creates a fresh FolderAdapter, which
 * the search field's text watcher then filters. The binding comes from FolderBindingInflater,
 * which throws as soon as a required child view is absent.
 */
package app.folders

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velbevel.databinding.FragmentFoldersBinding
import databinding.IncludeProgressBarBinding
import databinding.NoDataFoundBinding
import databinding.RecordingAppBarBinding
import com.velbevel.ndplayer.models.FolderModel
import com.velbevel.ndplayer.viewmodels.AppViewModel
import com.hardy.stream.R
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import adapters.FolderAdapter
import prefs.AppPreferences
import coroutines.CoroutineLauncher
import extensions.ViewUtils
import common.ViewFinder

// ============================================================
// FolderListFragment — list or grid view of media folders.
// Shows folders of the type passed in the "type" argument
// (video or audio). Supports search and view-mode toggle.
// ============================================================
@AndroidEntryPoint
class FolderListFragment : BaseBindingFragment<FragmentFoldersBinding>(
    FolderBindingInflater
) {

    /**
     * Null until the first load result arrives; setupRecyclerView substitutes an empty list
     * meanwhile.
     */
    private var folderList: ArrayList<FolderModel>? = null
    /**
     * Replaced on every setupRecyclerView call; the search watcher reads this field on each
     * keystroke, so it always filters the adapter currently attached.
     */
    private var adapter: FolderAdapter? = null
    /**
     * Overwritten in onCreate; any value other than "type_video" gets the audio title.
     */
    private var folderType = "type_video"
    private val viewModel: AppViewModel by viewModels()

    companion object {
        private const val INITIAL_VIEW_TYPE = 0 // 0 = List, otherwise Grid
    }

    /**
     * Inflates without attaching, then attaches only when asked; attachToRoot with a null
     * container throws at the !! check.
     */
    object FolderBindingInflater :
        Function3<LayoutInflater, ViewGroup?, Boolean, FragmentFoldersBinding> {

        override fun invoke(
            inflater: LayoutInflater,
            container: ViewGroup?,
            attachToRoot: Boolean
        ): FragmentFoldersBinding {
            val view = inflater.inflate(R.layout.fragment_folders, container, false)
            if (attachToRoot) container!!.addView(view)

            // Bind the included layouts; the id of the first missing view is reported
            var missingId = R.id.includeAppBar
            val appBarView = ViewFinder.findChildViewById(view, R.id.includeAppBar)
            if (appBarView != null) {
                val appBar = RecordingAppBarBinding.bind(appBarView)
                missingId = R.id.includeNoDataFoundView
                val noDataView = ViewFinder.findChildViewById(view, R.id.includeNoDataFoundView)
                if (noDataView != null) {
                    val noData = NoDataFoundBinding.bind(noDataView)
                    missingId = R.id.includeProgressBar
                    val progressView = ViewFinder.findChildViewById(view, R.id.includeProgressBar)
                    if (progressView != null) {
                        // The progress include must be a LinearLayout; its root serves both
                        // binding fields.
                        val progressLayout = progressView as LinearLayout
                        val progress = IncludeProgressBarBinding(progressLayout, progressLayout)
                        missingId = R.id.recyclerView
                        val recyclerView = ViewFinder.findChildViewById(view, R.id.recyclerView) as RecyclerView?
                        if (recyclerView != null) {
                            missingId = R.id.swipeRefreshLayout
                            val swipeRefreshLayout =
                                ViewFinder.findChildViewById(view, R.id.swipeRefreshLayout) as SwipeRefreshLayout?
                            if (swipeRefreshLayout != null) {
                                // The root is cast to RelativeLayout, so a layout with a different
                                // root type fails here with a ClassCastException.
                                return FragmentFoldersBinding(
                                    view as RelativeLayout,
                                    appBar,
                                    noData,
                                    progress,
                                    recyclerView,
                                    swipeRefreshLayout
                                )
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments so a recreated fragment keeps its type; a missing key in
        // either falls back to "type_video".
        folderType = if (savedInstanceState != null) {
            savedInstanceState.getString("type") ?: "type_video"
        } else {
            arguments?.getString("type") ?: "type_video"
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same "type" key that onCreate reads back.
        outState.putString("type", folderType)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only on first display, so returning to the screen shows
        // current folders.
        loadFolders()
    }

    override fun setupViews() {
        // The title depends only on folderType, which onCreate has already set by the time views
        // are set up.
        binding.includeAppBar.let { appBar ->
            appBar.titleText.text = if (folderType == "type_video")
                resources.getString(R.string.videos)
            else
                getString(R.string.audio)

            // Setup swipe-to-refresh
            binding.swipeRefreshLayout.setOnRefreshListener({
                loadFolders()
            })

            updateViewTypeButtons()
        }
    }

    override fun observeFolders() {
        // Always observes videoFolderLD, whichever folderType is shown, and scopes it to the view
        // lifecycle so callbacks stop when the view is destroyed.
        viewModel.videoFolderLD.observe(viewLifecycleOwner, FoldersLoadedCallback(this));
    }

    /**
     * Receives each folder list the view model publishes and redraws the whole screen from it.
     */
    private class FoldersLoadedCallback(private val fragment: FolderListFragment): (ArrayList<FolderModel>) -> Unit {
        override fun invoke(folders: ArrayList<FolderModel> ) {
            fragment.folderList = folders
            with(fragment.binding) {
                // Refreshing is true only when a swipe or the refresh button started this load, so
                // the toast appears for those reloads and not for the one started by onResume.
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                    Toast.makeText(fragment.context, fragment.getString(R.string.refreshed_video_sucessfully), Toast.LENGTH_SHORT).show()
                }

                ViewUtils.hide(includeProgressBar.progressLayout, true)
                // Null and empty are treated alike: the no-data view shows and the list hides.
                val hasData = !folders.isNullOrEmpty()

                ViewUtils.show(recyclerView, hasData)
                ViewUtils.hide(includeNoDataFoundView.noDataLayout, hasData)
                // Rebuilding creates a new adapter with the new list instead of updating the old
                // one.
                fragment.setupRecyclerView()
            }
        }
    }

    override fun setupClickListeners() {
        binding.includeAppBar.let { appBar ->
            appBar.gridViewButton.setOnClickListener({
                // Each button stores its value, then updates the buttons and layout from that
                // stored value, so the preference is the single source both read.
                AppPreferences.updateViewType(0)
                updateViewTypeButtons()
                setupRecyclerView()
            })

            appBar.listViewButton.setOnClickListener({
                AppPreferences.updateViewType(1)
                updateViewTypeButtons()
                setupRecyclerView()
            })

            appBar.searchButton.setOnClickListener({
                // Toggles search: closing clears the text, which fires the watcher with an empty
                // query, and shows the no-data view again if no folders are loaded; opening hides
                // the no-data view under the search bar.
                if (appBar.searchHintLayout.visibility == View.VISIBLE) {
                    appBar.searchEditText?.text = ""
                    ViewUtils.hide(appBar.searchHintLayout, true)
                    if (folderList.isNullOrEmpty()) {
                        ViewUtils.show(binding.includeNoDataFoundView.noDataLayout, true)
                    }
                } else {
                    ViewUtils.show(appBar.searchHintLayout, true)
                    ViewUtils.hide(binding.includeNoDataFoundView.noDataLayout, true)
                }
            })

            // Delegates to the search button so closing goes through the same clearing path.
            appBar.imgClose.setOnClickListener({ appBar.searchButton.performClick() })

            appBar.imgRefresh.setOnClickListener({
                // Set before loading so that the observer knows this load was user-started and
                // shows the toast.
                binding.swipeRefreshLayout.isRefreshing = true
                loadFolders()
            })

            appBar.sortButton.setOnClickListener({
                // Whatever cycleSort changes, the list is rebuilt afterward by the lambda passed
                // to it.
                appBar.cycleSort {
                    setupRecyclerView()
                }
            })

            appBar.menuButton.setOnClickListener({
                it.hideKeyboard()
            })

            // Hides the search bar without clearing its text, unlike the search and close buttons.
            appBar.overlayView?.setOnClickListener({
                ViewUtils.hide(appBar.searchHintLayout, true)
            })

            // Setup search functionality
            appBar.searchEditText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Each change passes the full current text to the adapter's filter; nothing
                    // happens while the adapter is null.
                    adapter?.filter?.filter(s.toString())
                }
                override fun afterTextChanged(s: Editable) {}
            })
        }
    }

    /**
     * With stored value 0 only the list button is visible, otherwise only the grid button.
     */
    private fun updateViewTypeButtons() {
        binding.includeAppBar.let { appBar ->
            appBar.viewTypeContainer?.let { ViewUtils.show(it, true) }

            // Falls back to INITIAL_VIEW_TYPE both when the key is unset and when the preferences
            // object is null.
            val viewType = AppPreferences.sharedPreferences?.getInt("folderviewtype", INITIAL_VIEW_TYPE) ?: INITIAL_VIEW_TYPE

            appBar.gridViewButton.let { btn ->
                if (viewType == 0) {
                    appBar.listViewButton?.let { ViewUtils.show(it, true) }
                    btn?.let { ViewUtils.hide(it, true) }
                } else {
                    appBar.listViewButton?.let { ViewUtils.hide(it, true) }
                    btn?.let { ViewUtils.show(it, true) }
                }
            }

        }
    }


    /**
     * Shows the spinner and hides the empty view right away; the result returns asynchronously
     * through the observer, not from this call. The view model's scope outlives the fragment's
     * view, so a load started here can finish after the view is gone.
     */
    private fun loadFolders() {
        ViewUtils.show(binding.includeProgressBar.progressLayout, true)
        ViewUtils.hide(binding.includeNoDataFoundView.noDataLayout, true)

        CoroutineLauncher.launch(viewModel.viewModelScope) { viewModel.loadVideoFolders(folderType) }
    }

    @SuppressLint("RestrictedApi")
    private fun setupRecyclerView() {
        // Does nothing when the fragment is detached and has no context.
        context?.let { ctx ->
            val viewType = AppPreferences.sharedPreferences?.getInt("folderviewtype", INITIAL_VIEW_TYPE) ?: INITIAL_VIEW_TYPE

            when (viewType) {
                0 -> {
                    // List view
                    binding.recyclerView?.layoutManager = LinearLayoutManager(ctx)
                }
                else -> {
                    // Grid view - calculate span count
                    val displayMetrics = ctx.resources.displayMetrics
                    // Converts width to dp, allows one column per 180 dp and adds one. A 1080 px
                    // screen at density 2.75 gives about 392.7 dp, so 2 whole columns plus one
                    // makes 3; any width under 180 dp still gets 1.
                    val dpWidth = displayMetrics.widthPixels / displayMetrics.density
                    val columns = (dpWidth / 180).toInt()
                    val spanCount = columns + 1
                    binding.recyclerView?.layoutManager = GridLayoutManager(ctx, spanCount)
                }
            }

            ViewFinder.disableAnimations(binding.recyclerView)

            // The context is cast to Hilt's fragment wrapper, so this throws if the fragment's
            // context is of another type.
            adapter = FolderAdapter(
                ctx as FragmentContextWrapper,
                folderList ?: ArrayList(),
                folderType
            )
            binding.recyclerView?.adapter = adapter
        }
    }
}
