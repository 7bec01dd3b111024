/*
 * Shows the stored account details on an account info screen. setupListeners wires the app bar and
 * the included refresh and back buttons, observeViewModel ties the LogViewModel's progress flag to
 * ProgressUtils and its reload signal to a redraw, and loadData draws once. displayAccountInfo
 * rereads UserPreferences on every call, so refresh, reload and the first load all show the latest
 * stored values.
 */
package com.velbevel.devplayer.activities

import androidx.activity.viewModels
import base.BaseBindingActivity
import com.velbevel.databinding.ActivityAccountInfoBinding
import com.velbevel.devplayer.viewmodels.LogViewModel
import com.hardy.stream.R
import preferences.UserPreferences
import utils.ButtonFocusListener
import utils.DeviceUtils
import utils.ProgressUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AccountInfoActivity : BaseBindingActivity<ActivityAccountInfoBinding>(AccountInfoInflater) {
    /**
     * Obtained lazily through the viewModels delegate, so it stays scoped to this activity and
     * survives configuration changes.
     */
    val viewModel by viewModels<LogViewModel>()

    override fun setupListeners() {
        with(binding) {
            appBar.titleText.text = getString(R.string.account_info)
            appBar.backButton.setOnClickListener {
                onBackPressed()
            }

            includedButton.apply {
                refresh.text = getString(R.string.refresh)
                back.text = getString(R.string.back)
                back.setOnClickListener {
                    onBackPressed()
                }
                refresh.setOnClickListener {
                    displayAccountInfo()
                }
                refresh.onFocusChangeListener = ButtonFocusListener(refresh, this@AccountInfoActivity, false)
                back.onFocusChangeListener = ButtonFocusListener(back, this@AccountInfoActivity, false)
            }
        }
    }

    override fun observeViewModel() {
        viewModel.apply {

            isProgressbarShow.observe(this@AccountInfoActivity) { visible ->
                if (visible) ProgressUtils.show(this@AccountInfoActivity)
                else ProgressUtils.dismiss()
            }

            isReload.observe(this@AccountInfoActivity) {
                displayAccountInfo()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the ad containers are reloaded each time the screen comes back
        // to the front.
        loadAds(binding.rlAds, binding.rlAds2)
    }

    override fun loadData() {
        displayAccountInfo()
    }

    fun displayAccountInfo() {
        with(binding) {
            // A missing preferences object or key gives an empty string, which the assignments
            // below show as the n_a text.
            val username = UserPreferences.sharedPreferences?.getString("username", "") ?: ""
            val accountStatus = UserPreferences.sharedPreferences?.getString("status", "") ?: ""
            val activeConnections = UserPreferences.sharedPreferences?.getString("activeconnection", "") ?: ""
            val maxConnections = UserPreferences.sharedPreferences?.getString("MaxConnection", "") ?: ""
            // Unlike the other keys this defaults to No, so n_a only appears when an empty string
            // is actually stored.
            val isTrail = UserPreferences.sharedPreferences?.getString("istrail", "No") ?: "No"
            val timestamp = UserPreferences.sharedPreferences?.getString("createdAt", "") ?: ""

            tvUsername.text = if (username.isNotEmpty()) username else getString(
                R.string.n_a
            )
            tvAccountStatus.text = if (accountStatus.isNotEmpty()) accountStatus else getString(
                R.string.n_a
            )
            tvActiveConnection.text = if (activeConnections.isNotEmpty()) activeConnections else getString(
                R.string.n_a
            )
            tvMaxConnection.text = if (maxConnections.isNotEmpty()) maxConnections else getString(
                R.string.n_a
            )
            tvIsTrail.text = if (isTrail.isNotEmpty()) isTrail else getString(
                R.string.n_a
            )

            if (timestamp.isNotEmpty()) {
                val dateFormat = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
                // The stored value is taken as seconds and scaled to milliseconds, so 1600000000
                // becomes 1600000000000; text that is not a number or exceeds Int range falls back
                // to 1000 ms, one second after the epoch.
                tvCreatedAt.text = dateFormat.format(Date(timestamp.toIntOrNull()?.times(1000L) ?: (1000L * 1)))
            } else {
                tvCreatedAt.text = getString(R.string.n_a)
            }

            tvExpriy.text = DeviceUtils.getDeviceId(this@AccountInfoActivity)
        }
    }
}
