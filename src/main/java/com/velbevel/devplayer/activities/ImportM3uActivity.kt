/*
 * Imports an M3U playlist. initialize launches M3uPrepareTask, then asks m3uLoader to load with an
 * M3uLoadCallback, while importStatus text is copied into the message view. A true m3uImported
 * saves the login type and login flag and moves on to the dashboard. Any failure in the load call
 * posts false, which leaves the screen open.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import base.ImportM3uActivityBase
import com.velbevel.devplayer.viewmodels.ImportViewModel
import com.hardy.stream.R
import coroutines.CoroutineLauncher
import databinding.ActivityImportBinding
import java.net.ProtocolException
import prefs.AppPrefs
import tasks.M3uLoadCallback
import tasks.M3uPrepareTask
import utils.ToastHelper

class ImportM3uActivity : ImportM3uActivityBase<ActivityImportBinding>(ActivityImportBinding::inflate) {
    private val viewModel: ImportViewModel by viewModels()

    override fun observeViewModel() {

        // After a successful import: saves the login type and the userLogin flag, then opens the
        // dashboard and closes this screen. A failed one has shown its message and stays here.
        viewModel.m3uImported.observe(this) {
            if (!it) return@observe
            // login_type and userLogin are written through two separate editor applies.
            AppPrefs.editor?.let { editor ->
                editor.putString("login_type", "xtream code m3u")
                editor.apply()
            }
            AppPrefs.editor?.let { editor ->
                editor.putBoolean("userLogin", true)
                editor.apply()
            }
            runOnUiThread {
                ToastHelper.create(3000, ToastHelper.TYPE_SUCCESS, this, getString(R.string.Refreshed)).show()
            }
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        }

        viewModel.importStatus.observe(this) {
            if (!it.isNullOrEmpty()) {
                runOnUiThread {
                    // The status string is shown as it arrives, replacing the downloading message
                    // each time a non-empty value comes in.
                    getBinding().tvMessage.text = it
                }
            }
        }
    }

    override fun initialize() {
        getBinding().run {
            setupHeader(loDownload, null)
            llProgress.isVisible = true
            llPercent.isVisible = false
            CoroutineLauncher.launch(viewModel.viewModelScope, M3uPrepareTask(viewModel, null))
            tvDownloadStatus.text = getString(R.string.downloading_file)
            observeViewModel()
            viewModel.run {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
                // ProtocolException must come before the general Exception catch, or that catch
                // would never be reached.
                try {
                    m3uLoader.load(M3uLoadCallback(this))
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    ToastHelper.create(2000, 1, toastMaker.context, "Low Memory").show()
                    // Each failure posts false, which the observer ignores, so the user stays on
                    // this screen after the message.
                    m3uImported.postValue(false)
                } catch (e: ProtocolException) {
                    e.printStackTrace()
                    toastMaker.showToast(R.string.something_went_wrong)
                    m3uImported.postValue(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    toastMaker.showToast(R.string.unable_load_file)
                    m3uImported.postValue(false)
                }
            }
        }
    }

    override fun initListeners() {}
}
