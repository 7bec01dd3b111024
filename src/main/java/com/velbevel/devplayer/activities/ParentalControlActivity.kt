/*
 * Gates the parental control screen behind a PIN dialog and, when allowed, a fingerprint prompt,
 * then builds tabs for the content types. populateFields reads the stored password and opens the
 * dialog with it. On confirm it calls setupViewPager. Cancel routes to onBackPressed, which
 * reports RESULT_OK only when ContentType.isDataChanged is set.
 */
package com.velbevel.devplayer.activities

import adapters.ParentalPagerAdapter
import android.app.Activity
import android.app.Dialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import base.BaseParentalActivity
import base.BiometricCallback
import base.ViewClickListener
import com.hardy.stream.R
import prefs.AppPrefs
import database.ParentalControlDataBase
import databinding.ParentalControlBinding
import app.daltavex.ContentType
import app.daltavex.UpdateSection
import interfaces.ConfirmCallback
import utils.ConfirmDialogs
import utils.DeviceUtils

class ParentalControlActivity :
    BaseParentalActivity<ParentalControlBinding>(ParentalControlInflater) {

    /**
     * This is read in populateFields, so it must be assigned before that runs or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parentalControlDataBase: ParentalControlDataBase
    var dialog: Dialog? = null
    var biometricAvailable = false
    companion object {
        const val REQUEST_CODE = 0
    }

    override fun setupButtons() {

    }

    override fun onPostSetup() {

    }

    /**
     * RESULT_OK is returned only when data changed, so the caller can tell edits apart from a
     * plain exit, which uses the default back handling.
     */
    override fun onBackPressed() {
        if (ContentType.isDataChanged) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        showBannerAds(binding.rlAds, binding.rlAds2)
    }

    override fun populateFields() {
        binding.includeAppBar.run {
            tvTitle.text = getString(R.string.parental_control)
            ivBack.setOnClickListener(
                ViewClickListener(6, this@ParentalControlActivity)
            )
        }
        val isExist = parentalControlDataBase.getPassword()

        dialog = ConfirmDialogs.showParentalDialog(this, parentalControlDataBase, isExist,
            object : ConfirmCallback {
                override fun onConfirm() {
                    setupViewPager()
                }
                override fun onCancel() {
                    onBackPressed()
                }
            })

        // Both flags default to true when prefs is null or the key is absent, so the fingerprint
        // path stays on unless a stored value turns it off.
        val isLock = AppPrefs.prefs?.getBoolean("parentalFingerprintLock", true)
            ?: true
        val isLol = AppPrefs.prefs?.getBoolean("lockLol", true)
            ?: true
        // The fingerprint prompt is never offered on tablets, nor before a PIN is created.
        if (isLock && isLol && isExist.isNotEmpty() && !DeviceUtils.isTablet(this)) {
            // The prompt is built even when the device cannot authenticate, but authenticate runs
            // only if canAuthenticate reports BIOMETRIC_SUCCESS; the negative button offers the
            // PIN instead.
            biometricAvailable =
                BiometricManager.from(this)
                    .canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
            val executor = ContextCompat.getMainExecutor(this)
            val prompt = BiometricPrompt(this, executor, BiometricCallback(this))
            val infoBuilder = BiometricPrompt.PromptInfo.Builder()
            infoBuilder.setTitle(getString(R.string.scan_your_fingerprint))
            infoBuilder.setSubtitle(getString(R.string.fingerprint_unlock))
            infoBuilder.setNegativeButtonText(getString(R.string.use_pin))
            val promptInfo = infoBuilder.build()
            if (biometricAvailable) {
                prompt.authenticate(promptInfo)
            }
        }
    }
    /**
     * Tabs are added in a fixed order: movies, series, live, update. Live is skipped only when
     * hideLiveTv is true, so a null prefs still shows it. With hideLiveTv set there are three tabs
     * and update sits at index 2.
     */
    fun setupViewPager() {
        val pagerAdapter = ParentalPagerAdapter(supportFragmentManager)
        pagerAdapter.addFragment(ContentType.newInstance("movie"), getString(R.string.movies))
        pagerAdapter.addFragment(ContentType.newInstance("series"), getString(R.string.series))
        if (AppPrefs.prefs?.getBoolean("hideLiveTv", false) != true) {
            pagerAdapter.addFragment(ContentType.newInstance("live"), getString(R.string.live))
        }
        pagerAdapter.addFragment(UpdateSection(), getString(R.string.update))
        binding.viewPager.adapter = pagerAdapter
        binding.run {
            tabLayout.setupWithViewPager(viewPager)
        }
    }
}
