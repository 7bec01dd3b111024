/*
 * Lists either recordings or downloads, chosen by the launching intent's action, in a list or grid
 * chosen by a stored preference. loadData checks permissions first. If they are already granted it
 * loads straight away; otherwise the system permission result decides whether to load. Loading
 * shows the progress row, observes appViewModel.fileListLiveData through FileListObserver and
 * starts RecordingLoader in viewModelScope. Typing in the search field filters the current
 * recordingAdapter through FileAdapter.FileFilter, and clearSearch resets that filter.
 */
package com.velbevel.devplayer.activities

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.ndplayer.models.FileModel
import com.velbevel.ndplayer.viewmodels.AppViewModel
import com.hardy.stream.R
import kotlinx.coroutines.launch
import common.ViewFinder
import adapters.FileAdapter
import loaders.RecordingLoader
import databinding.NoDataFoundBinding
import databinding.IncludeProgressBarBinding
import databinding.RecordingAppBarBinding
import databinding.RecordingBinding
import helpers.KeyboardUtils
import utils.PermissionUtils
import ui.ActivityFocusClickListener
import ui.ActivityNavClickListener
import ui.AppUpdateClickListener
import ui.BaseContentActivity
import ui.BindingClickListener
import ui.ActionClickListener
import ui.FileListObserver
import ui.ModeClickListener
import ui.PermissionResultCallback
import prefs.ViewPrefs
import utils.makeGone
import utils.makeShown
import utils.observeData

class RecordingActivity : BaseContentActivity<RecordingBinding>(::inflateRecordingBinding) {
    
    /**
     * Stays null until setupRecyclerView runs; the search handlers use ?.let, so typing before
     * then does nothing.
     */
    var recordingAdapter: FileAdapter? = null
    /**
     * setupRecyclerView shows the empty view when this is null or empty, so it must be filled
     * before that call.
     */
    var fileList: ArrayList<FileModel>? = null
    /**
     * Replaced in loadData by the intent action. The value "Downloads" switches the title, and the
     * value is also passed to RecordingLoader.
     */
    var recordingType = "Recording"
    
    val appViewModel by viewModels<AppViewModel>()
    
    /**
     * Registered as a field initializer, so it is in place before the activity starts, as AndroidX
     * requires for registerForActivityResult.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PermissionResultCallback(1, this)
    )
    
    /**
     * Inside run, a bare this is the app bar binding, so imgClose's listener gets the binding
     * while the others get the activity.
     */
    override fun initViews() = binding.includeAppBar.run {
        imgGridView.setOnClickListener(ActivityNavClickListener(8, this@RecordingActivity))
        imgListView.setOnClickListener(ModeClickListener(this@RecordingActivity, 0))
        btnUpdate.setOnClickListener(AppUpdateClickListener(6, this@RecordingActivity))
        imgRefresh.setOnClickListener(ActionClickListener(this@RecordingActivity, 1))
        imgSearch.setOnClickListener(ActivityFocusClickListener(8, this@RecordingActivity))
        imgClose.setOnClickListener(BindingClickListener(this, 0))
        imgOptions.setOnClickListener(ModeClickListener(this@RecordingActivity, 1))
    }
    
    override fun setupListeners() {
    
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Recordings load only when handleResult returns true; otherwise nothing is loaded and the
        // progress row stays hidden.
        if (PermissionUtils.handleResult(requestCode, permissions, grantResults, this, permissionLauncher)) {
            loadRecordings()
        }
    }
    
    override fun onResume() {
        super.onResume()
        binding.apply {
            loadAds(rlAds, rlAds2)
        }
    }
    
    override fun loadData() {
        
        recordingType = intent.action ?: "Recording"
        setupSearch()
        
        binding.includeAppBar.run {
            tvTitle.text = getString(if (recordingType == "Downloads") R.string.download else R.string.recording)
            // This replaces the btnUpdate listener set in initViews; whichever of the two runs
            // last decides what the button does.
            btnUpdate.setOnClickListener(ActionClickListener(this@RecordingActivity, 0))
        }
        binding.includeProgressBar.llProgress.makeGone(true)
        
        if (PermissionUtils.hasPermissions(this)) {
            loadRecordings()
        } else requestPermissions(PermissionUtils.requiredPermissions(), 1)
    }
    
    fun loadRecordings() {
        binding.includeProgressBar.llProgress.makeShown(true)
        appViewModel.run {
            // Each call registers an observer with request code 1, and the coroutine is tied to
            // the ViewModel's scope instead of the activity's.
            fileListLiveData.observeData(this@RecordingActivity, FileListObserver(this@RecordingActivity, 1))
            viewModelScope.launch { RecordingLoader(appViewModel, recordingType).load() }
        }
    }
    
    fun clearSearch() = binding.includeAppBar.run {
        llAppBar.visibility = View.VISIBLE
        llSearch.visibility = View.GONE
        // The filter runs with an empty query before the text is cleared. Clearing the text then
        // fires onTextChanged, which filters with an empty query again.
        recordingAdapter?.let { FileAdapter.FileFilter(it).filter("") }
        etSearch.setText("")
    }
    
    fun showContent(show: Boolean) {
        binding.apply {
            // The progress row is hidden in both cases; show decides whether the list or the
            // no-data view is visible.
            includeProgressBar.llProgress.makeGone(true)
            recyclerView.makeShown(show)
            // Empty view
            includeNoDataFoundView.llNoDataFound.makeGone(show)
            // The keyboard is hidden only in the empty case, using the no-data text view as the
            // anchor.
            if (!show) KeyboardUtils.hideKeyboard(this@RecordingActivity, includeNoDataFoundView.tvNoData)
        }
    }
    
    fun setupRecyclerView() {
        binding.apply {
            if (!fileList.isNullOrEmpty()) {
                showContent(true)
                val layoutManager: RecyclerView.LayoutManager
                val isGridView = ViewPrefs.prefs?.getBoolean("videodetailviewtype", false) ?: false
                if (!isGridView) {
                    layoutManager = LinearLayoutManager(this@RecordingActivity, RecyclerView.VERTICAL, false)
                } else {
                    val displayMetrics = resources.displayMetrics
                    val width = displayMetrics.widthPixels / displayMetrics.density
                    // Width is measured in dp and gets one column per full 180 dp plus one; 1080
                    // px at density 2.625 gives 411.4 dp, then 2 + 1 = 3 columns.
                    val spanCount = (width / 180).toInt() + 1
                    layoutManager = GridLayoutManager(this@RecordingActivity, spanCount)
                }
                recyclerView.layoutManager = layoutManager
                ViewFinder.disableItemAnimator(recyclerView)
                // fileList cannot be null here because of the isNullOrEmpty check above. A new
                // adapter is made on every call and replaces the one the search filter uses.
                recordingAdapter = FileAdapter(this@RecordingActivity, fileList!!, "video")
                recyclerView.adapter = recordingAdapter
            } else {
                showContent(false)
            }
        }
    }
    
    fun setupSearch() = binding.includeAppBar.run {
        llToolbar.visibility = View.VISIBLE
        val isGridView = ViewPrefs.prefs?.getBoolean("videodetailviewtype", false) ?: false
        // The visible icon follows the stored mode: list mode shows imgListView and grid mode
        // shows imgGridView.
        if (!isGridView) {
            imgListView.visibility = View.VISIBLE
            imgGridView.visibility = View.GONE
        } else {
            imgListView.visibility = View.GONE
            imgGridView.visibility = View.VISIBLE
        }
    
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
        
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke builds a new FileFilter over the current adapter and filters with
                // the full text.
                recordingAdapter?.let { FileAdapter.FileFilter(it).filter(s.toString()) }
            }
        })
    }
    
}

// Inflates the layout and binds its views, failing with the id of the first required view that is missing.
private fun inflateRecordingBinding(inflater: LayoutInflater): RecordingBinding {
    val view = inflater.inflate(R.layout.activity_recording, null, false)
    // The adGroup and appBarTopStatus lookups do not affect the result or missingId.
    ViewFinder.findChildViewById(view, R.id.adGroup) as ConstraintLayout?
    ViewFinder.findChildViewById(view, R.id.appBarTopStatus)
    var missingId = R.id.buttonGrant
    // buttonGrant, buttonOk, llAppBar, llPermissionRequired and llSettingPermission are only
    // checked for presence; none of them is stored in the binding.
    if (ViewFinder.findChildViewById(view, R.id.buttonGrant) as Button? != null) {
        missingId = R.id.buttonOk
        if (ViewFinder.findChildViewById(view, R.id.buttonOk) as Button? != null) {
            missingId = R.id.includeAppBar
            val includeAppBarView: View? = ViewFinder.findChildViewById(view, R.id.includeAppBar)
            if (includeAppBarView != null) {
                val includeAppBar = RecordingAppBarBinding.bind(includeAppBarView)
                missingId = R.id.includeNoDataFoundView
                val noDataView: View? = ViewFinder.findChildViewById(view, R.id.includeNoDataFoundView)
                if (noDataView != null) {
                    val includeNoDataFoundView = NoDataFoundBinding.bind(noDataView)
                    missingId = R.id.includeProgressBar
                    val progressView: View? = ViewFinder.findChildViewById(view, R.id.includeProgressBar)
                    if (progressView != null) {
                        // This cast is not nullable, so a view of another type under this id
                        // throws ClassCastException instead of the missing-view error; the same
                        // layout fills both binding fields.
                        val progressLayout = progressView as LinearLayout
                        val includeProgressBar = IncludeProgressBarBinding(progressLayout, progressLayout)
                        missingId = R.id.llAppBar
                        if (ViewFinder.findChildViewById(view, R.id.llAppBar) as LinearLayout? != null) {
                            missingId = R.id.llPermissionRequired
                            if (ViewFinder.findChildViewById(view, R.id.llPermissionRequired) as LinearLayout? != null) {
                                missingId = R.id.llSettingPermission
                                if (ViewFinder.findChildViewById(view, R.id.llSettingPermission) as LinearLayout? != null) {
                                    missingId = R.id.recyclerView
                                    val recyclerView = ViewFinder.findChildViewById(view, R.id.recyclerView) as RecyclerView?
                                    if (recyclerView != null) {
                                        missingId = R.id.rlAds
                                        val rlAds = ViewFinder.findChildViewById(view, R.id.rlAds) as RelativeLayout?
                                        if (rlAds != null) {
                                            // rlAds2 is optional and may be null in the binding,
                                            // so it does not update missingId.
                                            val rlAds2 = ViewFinder.findChildViewById(view, R.id.rlAds2) as RelativeLayout?
                                            return RecordingBinding(
                                                view, includeAppBar, includeNoDataFoundView, includeProgressBar,
                                                recyclerView, rlAds, rlAds2
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // missingId holds the id of the last required lookup, which is the one that returned null.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
}
