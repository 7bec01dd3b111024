/*
 * Drives a step-by-step catalog import and then routes onward. Each call to initialize checks the
 * network, resets the counters and starts only the first step whose completion flag in AppPrefs is
 * still false. The order is movie categories, movie streams, series categories, series, live
 * categories, live streams, and the live steps are skipped when live TV is hidden. importStatus
 * updates the three progress rows, and importFinished ends the screen by opening either the EPG
 * import or the dashboard.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import base.ImportActivityBase
import com.velbevel.devplayer.viewmodels.ImportViewModel
import com.hardy.stream.R
import databinding.ActivityImportBinding
import extensions.ViewUtils
import prefs.AppPrefs
import utils.AppInfoProvider
import utils.ConfirmDialogs
import utils.LanguageHelper
import utils.ToastHelper

class ImportActivity : ImportActivityBase<ActivityImportBinding>(ActivityImportBinding::inflate) {
    private val viewModel: ImportViewModel by viewModels()
    /**
     * Status codes compared against importStatus. The movie done code shares the movie branch, so
     * for that code the screen still shows movies as updating.
     */
    val movieStartStatus: String = "0"
    val movieProgressStatus: String = "1"
    val seriesStartStatus: String = "2"
    val seriesProgressStatus: String = "3"
    val liveStartStatus: String = "4"
    val liveProgressStatus: String = "5"
    val movieDoneStatus: String = "6"

    override fun observeViewModel() {
        viewModel.importFinished.observe(this) {
            if (it) {
                // requestCount is reset to zero in initialize and raised once only when a load
                // starts. When every flag was already true, the finish therefore arrives with zero
                // requests and no Refreshed toast appears.
                if (viewModel.requestCount > initialValue) {
                    val message = getString(R.string.Refreshed)
                    if (message.isNotEmpty()) {
                        ToastHelper.create(3000, ToastHelper.TYPE_SUCCESS, this, message).show()
                    }
                }
                // EPG import runs only when no EPG API is used, external EPG is on and live TV is shown
                if (!(AppPrefs.preferences?.getBoolean("epg_api_status", false) ?: false) &&
                    (AppPrefs.preferences?.getBoolean("external_epg", true) ?: true) &&
                    !(AppPrefs.preferences?.getBoolean("hideLiveTv", false) ?: false)
                ) {
                    startActivity(Intent(this, ImportEPGActivity::class.java))
                } else {
                    startActivity(Intent(this, DashboardActivity::class.java))
                }
                // Closes the import screen in both cases, so back does not return to it.
                finish()
            }
        }
        viewModel.importStatus.observe(this) {
            if (!it.isNullOrEmpty()) {
                getBinding().run {
                    // Each branch marks the earlier stages done. The movie codes keep the title at
                    // updating, the series codes set the title to completed with series updating,
                    // and the live codes mark series completed with live updating. Codes not
                    // listed leave the views unchanged.
                    when (it) {
                        movieStartStatus, movieProgressStatus, movieDoneStatus -> {
                            // The tick animation is posted through runOnUiThread, while the text
                            // updates run directly in the observer.
                            runOnUiThread {
                                ivIImage6.visibility = View.VISIBLE
                                ivIImage6.setAnimation(R.raw.ic_success_tick)
                            }
                            tvTitle.text = getString(R.string.updating)
                            tvSeriesUpdateStatusTxt.text = getString(R.string.waiting)
                            tvLiveUpdateStatusTxt.text = getString(R.string.waiting)
                            tvMessage.text =
                                (getString(R.string.now_update) + " " +
                                        getString(R.string.movies) +
                                        ". " + "\n" + getString(R.string.please_wait))
                        }

                        seriesStartStatus, seriesProgressStatus -> {
                            runOnUiThread {
                                ivIImage6.visibility = View.VISIBLE
                                ivIImage6.setAnimation(R.raw.ic_success_tick)
                            }
                            tvTitle.text = getString(R.string.completed)
                            tvSeriesUpdateStatusTxt.text = getString(R.string.updating)
                            tvLiveUpdateStatusTxt.text = getString(R.string.waiting)
                            tvMessage.text =
                                (getString(R.string.now_update) + " " +
                                        getString(R.string.series) +
                                        ". " + "\n" + getString(R.string.please_wait))
                        }

                        liveStartStatus, liveProgressStatus -> {
                            runOnUiThread {
                                ivIImage6.visibility = View.VISIBLE
                                ivIImage6.setAnimation(R.raw.ic_success_tick)
                            }
                            tvTitle.text = getString(R.string.completed)
                            tvSeriesUpdateStatusTxt.text = getString(R.string.completed)
                            tvLiveUpdateStatusTxt.text = getString(R.string.updating)
                            tvMessage.text =
                                (getString(R.string.now_update) + " " +
                                        getString(R.string.live) +
                                        ". " + "\n" + getString(R.string.please_wait))
                        }
                    }
                }
            }
        }
    }

    override fun initialize() {
        getBinding().run {
            val liveTvHidden = AppPrefs.isLiveTvHidden()
            // The live row is hidden when live TV is hidden, matching the live steps skipped
            // below.
            ViewUtils.setHidden(llLiveTv, liveTvHidden)
            llPercent.isVisible = false
            // Without a network the whole chain is skipped, so neither a status nor a finish is
            // posted from here.
            if (ConfirmDialogs.checkNetwork())
                viewModel.apply {
                    // Both counters start at zero on each pass, so the toast check in
                    // observeViewModel reflects the requests started in this pass.
                    responseCount = initialValue
                    requestCount = initialValue
                    if (!AppPrefs.getBoolean("movieCategoryApiStatus", false)) {
                        // The date is stored only when the chain starts from movie categories.
                        AppPrefs.putString("date", AppInfoProvider.getCurrentDate())
                        AppPrefs.editor?.apply()
                        requestCount++
                        importStatus.postValue(movieCategoryStatus)
                        loadCategories("get_vod_categories")
                    } else if (!AppPrefs.getBoolean("movieDataApiStatus", false)) {
                        requestCount++
                        importStatus.postValue(movieDataStatus)
                        loadStreams("get_vod_streams")
                    } else if (!AppPrefs.getBoolean("seriesCategoryApiStatus", false)) {
                        // For example, with both movie flags true and seriesCategoryApiStatus
                        // false, this branch is taken: requestCount goes from 0 to 1 and
                        // get_series_categories is requested.
                        requestCount++
                        importStatus.postValue(seriesCategoryStatus)
                        loadCategories("get_series_categories")
                    } else if (!AppPrefs.getBoolean("seriesDataApiStatus", false)) {
                        requestCount++
                        importStatus.postValue(seriesDataStatus)
                        loadSeries()
                    } else if (!AppPrefs.isLiveTvHidden() && !AppPrefs.getBoolean("liveCategoryApiStatus", false)) {
                        requestCount++
                        importStatus.postValue(liveCategoryStatus)
                        loadCategories("get_live_categories")
                    } else if (!AppPrefs.isLiveTvHidden() && !AppPrefs.getBoolean("liveDataApiStatus", false)) {
                        requestCount++
                        importStatus.postValue(liveDataStatus)
                        loadStreams("get_live_streams")
                    } else {
                        importFinished.postValue(true)
                    }
                }
        }
    }

    override fun initListeners() {}

    override fun onPause() {
        super.onPause()
        // With any language other than the default en, the stored locale is applied again when the
        // screen pauses.
        if ((AppPrefs.preferences?.getString("language", "en") ?: "en") != "en") {
            LanguageHelper.applyLocale(this)
        }
    }

    companion object {
        /**
         * Zero baseline for both counters and for the toast comparison.
         */
        private const val initialValue = 0
    }
}
