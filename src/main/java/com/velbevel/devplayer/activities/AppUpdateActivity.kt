/*
 * Shows the update-check screen and runs a version check in the background when data loads.
 * checkForUpdate shows the progress bar and subscribes an UpdateRequest callable on the IO
 * scheduler, with UpdateResultHandler receiving the result on the main thread. onUpdateResult,
 * from UpdateListener, posts an UpdateDialogRunnable with the version and the update flag, then
 * hides the progress bar. Every subscription goes into one CompositeDisposable, which onDestroy
 * disposes.
 */
package com.velbevel.devplayer.activities

import android.view.View
import com.hardy.stream.R
import databinding.ActivityAppUpdateBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import listeners.UpdateListener
import ui.ActivityClickListener
import ui.ActivityFocusClickListener
import ui.ActivityNavClickListener
import ui.AppUpdateClickListener
import ui.BaseBindingActivity
import ui.UpdateDialogRunnable
import utils.ButtonFocusListener
import utils.DateTimeUtils
import utils.UpdateRequest
import utils.UpdateResultHandler

class AppUpdateActivity : BaseBindingActivity<ActivityAppUpdateBinding>(ActivityAppUpdateBinding::inflate), UpdateListener {

    var checkStarted = false
    /**
     * Collects each check subscription so onDestroy can cancel any that are still pending all at
     * once.
     */
    private val updateChecks = CompositeDisposable()

    /**
     * Set up listeners and views
     */
    override fun setupViews() {
        // Setup toolbar
        val appBar = binding.includeAppBar
        appBar.txtTitle.text = getString(R.string.check_update)
        appBar.ivBack.setOnClickListener(AppUpdateClickListener(2, this))
        // A view holds only one click listener, so this replaces the AppUpdateClickListener set on
        // the line above.
        binding.includeAppBar.ivBack.setOnClickListener(ActivityClickListener(3, this))

        val includeButton = binding.includeButton
        includeButton.btnNegative.text = getString(R.string.back)
        val checkButton = includeButton.btnPositive
        checkButton.text = getString(R.string.check_update)
        checkButton.setOnClickListener(ActivityFocusClickListener(3, this))
        val backButton = includeButton.btnNegative
        backButton.setOnClickListener(ActivityNavClickListener(3, this))
        checkButton.onFocusChangeListener = ButtonFocusListener(checkButton, this, false)
        backButton.onFocusChangeListener = ButtonFocusListener(backButton, this, false)

        // Posts the dialog runnable with hasUpdate false and a fixed version string before any
        // check has completed.
        runOnUiThread(UpdateDialogRunnable(this, false, "1.5"))
    }

    /**
     * Handle update result
     */
    override fun onUpdateResult(version: String, hasUpdate: Boolean) {
        // runOnUiThread runs the runnable immediately on the main thread and posts it from any
        // other thread.
        runOnUiThread(UpdateDialogRunnable(this, hasUpdate, version))
        binding.progressBar.visibility = View.GONE
    }

    override fun observeViewModel() {
    }

    override fun onResume() {
        super.onResume()
        val appBar = binding.includeAppBar
        val tvTime = appBar.tvTime
        // These views are nullable in the binding, so they may be absent from some layout
        // variants.
        if (tvTime != null) {
            tvTime.text = DateTimeUtils.getTime()
        }
        val tvDate = appBar.tvDate
        if (tvDate != null) {
            tvDate.text = DateTimeUtils.getDate()
        }
        showAds(binding.rlAds, binding.rlAds2)
    }

    override fun loadData() {
        // Each call starts a new check, and its subscription stays in the composite until the
        // activity is destroyed.
        checkForUpdate()
    }

    /**
     * Runs the update check in the background and delivers the result on the main thread
     */
    fun checkForUpdate() {
        binding.progressBar.visibility = View.VISIBLE
        updateChecks.add(Observable.fromCallable(UpdateRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateResultHandler(this)))
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops a pending check from delivering its result to the
        // destroyed activity.
        updateChecks.dispose()
        super.onDestroy()
    }
}
