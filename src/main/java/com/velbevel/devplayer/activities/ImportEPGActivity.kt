/*
 * Runs the EPG download as an EpgLoadTask in the view model scope and switches the message to
 * saving when epgSaving fires. On epgLoaded it stores today's date as epgLoadDate, then opens the
 * dashboard and closes.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import base.ImportEpgActivityBase
import com.velbevel.devplayer.viewmodels.ImportViewModel
import com.hardy.stream.R
import coroutines.CoroutineLauncher
import databinding.ActivityImportBinding
import prefs.AppPrefs
import tasks.EpgLoadTask
import utils.AppInfoProvider

class ImportEPGActivity : ImportEpgActivityBase<ActivityImportBinding>(ActivityImportBinding::inflate) {
    private val viewModel: ImportViewModel by viewModels()

    override fun observeViewModel() {

        // Any emission counts as done. The value is not checked, so the date is saved and the
        // dashboard opens whatever the value holds.
        viewModel.epgLoaded.observe(this) {
            val date = AppInfoProvider.getCurrentDate()
            AppPrefs.editor?.let { editor ->
                editor.putString("epgLoadDate", date)
                editor.apply()
            }
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        }

        viewModel.epgSaving.observe(this) {
            getBinding().run {
                loDownload?.isVisible = false
                tvStatus.text = getString(R.string.saving)
                tvMessage.text =
                    getString(R.string.now) +
                            " " + getString(R.string.epg) + " " +
                            getString(R.string.saving) + " " + "\n" + getString(R.string.please_wait)
            }
        }
    }

    override fun initialize() {
        getBinding().run {
            tvMessage.text = resources.getString(R.string.downloading_tv_guide)
            loDownload?.isVisible = false
            tvStatus.text = getString(R.string.updating)
            tvMessage.text =
                getString(R.string.now_update) + " " + getString(R.string.epg) + ". " + "\n" + getString(
                    R.string.please_wait
                )
            // Observers are attached here before the task is launched, so its updates reach this
            // screen.
            observeViewModel()
            loBase.isVisible = false
            llPercent.isVisible = true
            // The task runs in viewModelScope, so it is tied to the view model's lifetime rather
            // than to this activity instance, and it is cancelled when the view model is cleared.
            CoroutineLauncher.launch(viewModel.viewModelScope, EpgLoadTask(viewModel, null))
        }
    }

    override fun initListeners() {}
}
