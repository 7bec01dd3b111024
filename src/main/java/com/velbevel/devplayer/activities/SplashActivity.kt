/*
 * Shows a timed launch screen and then sends the user on. onCreate makes the window fullscreen,
 * decides whether a fingerprint check is due, and schedules SplashDelayRunnable to run once after
 * 2000 ms on the main thread. checkDataUpdateAndNavigate resets the stored API status flags when
 * the saved date differs from today, then opens the dashboard or the import screen and finishes.
 * onResume applies the saved language and may clear the cache.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.biometric.BiometricManager
import com.velbevel.databinding.ActivitySplashBinding
import com.hardy.stream.R
import extensions.ViewUtils
import prefs.AppPrefs
import ui.BaseActivity
import utils.DeviceUtils
import utils.LanguageHelper
import utils.WindowUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class SplashActivity : BaseActivity() {
    companion object {
        const val NO_VALUE = 0
    }

    private lateinit var binding: ActivitySplashBinding

    var fingerprintRequired : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        )
        WindowUtils.applyWindowSettings(this)
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isLockCheckEnabled = false

        val companyName = binding.companyName
        val textDevBy = binding.textDevBy
        ViewUtils.setVisible(companyName, true)
        ViewUtils.setVisible(textDevBy, true)
        companyName.text = getString(R.string.velbevel)
        ViewUtils.setGone(binding.tvPre, true)
        val lockStatusLol = AppPrefs.prefs?.getBoolean("lockLol", true) ?: true
        val userLoginStatus = AppPrefs.prefs?.getBoolean("userLogin", false) ?: false
        val isFingerprintLock = AppPrefs.prefs?.getBoolean("appFingerprintLock", false) ?: false
        // A fingerprint check is considered only when all three prefs are true; when a pref is
        // missing, lockLol defaults to true and the other two to false.
        val isLock = isFingerprintLock && lockStatusLol && userLoginStatus
        if (isLock) {
            // 0 is BiometricManager.BIOMETRIC_SUCCESS, so the flag stays false on devices that
            // cannot authenticate.
            fingerprintRequired = BiometricManager.from(this).canAuthenticate() == 0
        }
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed(SplashDelayRunnable(8,this), 2000)
    }

    fun checkDataUpdateAndNavigate() {
        val autoDataUpdate: Boolean = AppPrefs.prefs?.getBoolean("autoDataUpdateEnable", true) ?: true
        var diff: Long = 0
        if (autoDataUpdate) {
            val savesDate = AppPrefs.prefs?.getString("date", "") ?: ""
            try {
                val dateToday: Date
                val dateSaved: Date
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val c = Calendar.getInstance()
                // Today is cut to midnight, and a saved yyyy-MM-dd value also parses to midnight,
                // so the difference comes out in whole days.
                c[Calendar.HOUR_OF_DAY] = 0
                c[Calendar.MINUTE] = 0
                c[Calendar.SECOND] = 0
                c[Calendar.MILLISECOND] = 0
                dateToday = c.time
                dateSaved = simpleDateFormat.parse(savesDate) as Date
                // Because of abs, a saved date in the future counts like one in the past. For
                // example, 172,800,000 ms becomes 172,800 s, then 2,880 min, then 48 h, and
                // finally 2 days.
                diff = abs(dateToday.time - dateSaved.time)
                val seconds = diff / 1000
                val minutes = seconds / 60
                val hours = minutes / 60
                diff = hours / 24
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The flags are reset only when there is a day gap and a network connection; the saved
            // date itself is not rewritten here.
            if (diff > 0) if (DeviceUtils.isNetworkAvailable(true)) {
                AppPrefs.putBoolean("movieCategoryApiStatus", false)
                AppPrefs.putBoolean("movieDataApiStatus", false)
                AppPrefs.putBoolean("seriesCategoryApiStatus", false)
                AppPrefs.putBoolean("seriesDataApiStatus", false)
                AppPrefs.putBoolean("backdropApiStatus", false)
                AppPrefs.putBoolean("liveCategoryApiStatus", false)
                AppPrefs.putBoolean("liveDataApiStatus", false)
                AppPrefs.putBoolean("epg_api_status", false)
            }
        }
        if (DeviceUtils.isDataImported()) {
            val i = Intent(this, DashboardActivity::class.java)
            startActivity(i)
            // In both branches, finish takes the launch screen off the back stack.
            finish()
        } else {
            val i = Intent(this, ImportActivity::class.java)
            startActivity(i)
            finish()
        }

    }

    override fun onResume() {
        super.onResume()
        LanguageHelper.applyLanguage(this)
        // Cache clearing is on unless isAutoClearCache was saved as false, and it runs on every
        // resume.
        if (AppPrefs.prefs?.getBoolean("isAutoClearCache", true) ?: true){
            DeviceUtils.clearCache(this, false)
        }
    }
}
