/*
 * Hosts the main screen. Each time it starts, it either shows content, when DeviceUtils.isChecked
 * is true, or opens Check123Activity and finishes. Showing content needs
 * PermissionUtils.hasPermissions to pass: it then hides the permission panels, reveals the
 * navigation bar, bumps a persisted counter that can raise a rating dialog, and loads the tab in
 * LocalMediaTab.selected as a FolderListFragment. Button and tab clicks go to listener objects
 * built with this activity, and permission results are forwarded to PermissionUtils with a
 * launcher registered at construction. Orientation is reported to DeviceUtils on resume and on
 * configuration change.
 */
package com.velbevel.ndplayer.activities

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import base.BaseActivity
import callbacks.ActivityResultHandler
import com.velbevel.devplayer.activities.Check123Activity
import com.hardy.stream.R
import compat.ContextResources
import contract.RequestPermissionsContract
import databinding.ActivityMainBinding
import app.folders.FolderListFragment
import listeners.ActivityClickListener
import listeners.ActivityNavClickListener
import listeners.PermissionRequestClickListener
import listeners.DialogButtonClickListener
import listeners.ViewClickListener
import prefs.AppPrefs
import utils.ButtonFocusListener
import utils.DeviceUtils
import utils.DialogClickListener
import utils.PermissionUtils

class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainInflater) {
    companion object {
        const val DEFAULT_TAB = 0
    }

    override fun initViews() {}

    /**
     * Registered as a property initializer so registration happens during construction, before the
     * activity reaches STARTED; the Activity Result API throws IllegalStateException for later
     * registration.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(RequestPermissionsContract(), ActivityResultHandler(2, this))

    override fun initListeners() {
        binding.navigation.videoView.setOnClickListener(ActivityNavClickListener(13, this))
        binding.navigation.audioView.setOnClickListener(ViewClickListener(15, this))
        binding.buttonGrant.setOnClickListener(
            PermissionRequestClickListener(
                16,
                this
            )
        )
        binding.buttonOk.setOnClickListener(
            ActivityClickListener(
                19,
                this
            )
        )
    }

    override fun initObservers() {}


    /**
     * Running this in onStart repeats the check every time the activity becomes visible again, not
     * only on creation.
     */
    override fun onStart() {
        super.onStart()
        if (DeviceUtils.isChecked())
            showContent()
        else {
            val mIntent = Intent(this, Check123Activity::class.java)
            startActivity(mIntent)
            // finish() removes this activity from the task, so Back from Check123Activity does not
            // return here.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        val orientation = resources.configuration.orientation
        // Uses the same DeviceUtils call as onConfigurationChanged, so the orientation is reported
        // both on resume and on changes while the activity is running.
        DeviceUtils.onOrientationChanged(orientation, this)
    }

    fun showContent() {
        // Without permissions nothing changes here; the permission panels and navigation keep
        // whatever visibility they already have.
        if (PermissionUtils.hasPermissions(this)) {
            binding.llPermissionRequired.visibility = View.GONE
            binding.llSettingPermission.visibility = View.GONE
            binding.navigation.navRoot.visibility = View.VISIBLE

            // Falls back to 0 both when the key is absent and when preferences is null.
            val mRateUsCount = AppPrefs.preferences?.getInt("RateUsCount", 0) ?: 0

            // The count is read before it is incremented. With no other writes, the nth call reads
            // n-1, so the dialog first appears on the 82nd call and again on every later one.
            if (mRateUsCount > 80) {
                val dialog = Dialog(this)
                dialog.window?.attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.app_rateus_alert)

                // Touches outside the dialog do not dismiss it; the buttons' listeners receive the
                // dialog so they can close it.
                dialog.setCanceledOnTouchOutside(false)

                dialog.window?.also { window ->

                    val buttonPositive = dialog.findViewById<Button>(R.id.buttonPositive)

                    buttonPositive?.text = getString(R.string.ok)

                    buttonPositive.setOnClickListener(
                        DialogButtonClickListener(
                            7,
                            this,
                            dialog
                        )
                    )

                    val buttonNegative = dialog.findViewById<Button>(R.id.buttonNegative)
                    buttonNegative.setOnClickListener(DialogClickListener(dialog, 2))

                    buttonPositive?.onFocusChangeListener =
                        ButtonFocusListener(buttonPositive, this, false)
                    buttonNegative?.onFocusChangeListener =
                        ButtonFocusListener(buttonNegative, this, false)

                    // A transparent window background lets the custom layout's own shape show
                    // without the default dialog frame.
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()
                }
            }

            // Runs on every call that passes the permission check, whether or not the dialog was
            // shown. apply() writes asynchronously, and a null editor skips the write entirely.
            AppPrefs.editor?.putInt("RateUsCount", mRateUsCount.plus(1))
            AppPrefs.editor?.apply()

            loadSelectedTab()
        }
    }

    fun showFragment(fragment: Fragment) {
        // replace() swaps out whatever fragment is in the container. The first two animation ids
        // are enter and exit; the zeros disable pop animations, and with no back-stack entry, Back
        // does not step through tabs.
        supportFragmentManager.commit {
            setCustomAnimations(
                R.anim.slide_to_right,
                R.anim.slide_from_right, 0, 0
            )
            replace(R.id.container, fragment)
        }
    }

    fun loadSelectedTab() {
        // Index 0 is the video tab and 1 is the audio tab. Any other value matches no branch,
        // leaving the container empty and the icons untouched.
        when (LocalMediaTab.selected) {
            0 -> {
                binding.run {
                    LocalMediaTab.selected = 0
                    navigation.ivAudio.setImageResource(R.drawable.ic_audio_unselected)
                    navigation.ivVideo.setImageResource(R.drawable.ic_video_selected)
                    showFragment(FolderListFragment().apply {
                        arguments = Bundle().apply {
                            putString("type", "type_video")
                        }
                    })
                    // Sets the same icon drawables as the lines above, then adds the text colors
                    // and tab backgrounds.
                    updateTabColors(true, false)
                }
            }

            1 -> {
                binding.run {
                    LocalMediaTab.selected = 1
                    navigation.ivAudio.setImageResource(R.drawable.ic_audio_selected)
                    navigation.ivVideo.setImageResource(R.drawable.ic_video_unselected)
                    showFragment(FolderListFragment().apply {
                        arguments = Bundle().apply {
                            putString("type", "type_audio")
                        }
                    })
                    updateTabColors(false, true)
                }
            }
        }
    }

    /**
     * The two flags are independent, but loadSelectedTab always passes one true and one false. A
     * selected tab gets white text and the "_sold" background; an unselected one gets
     * accent-colored text and the plain shape.
     */
    fun updateTabColors(isVideoSelected: Boolean, isAudioSelected: Boolean) {
        binding.run {
            val colorWhite = ContextResources.getColor(this@MainActivity, R.color.colorWhite)
            val colorAccent = ContextResources.getColor(this@MainActivity, R.color.colorAccent)
            navigation.ivVideo.setImageDrawable(
                ContextResources.Drawables.getDrawable(
                    this@MainActivity,
                    if (isVideoSelected) R.drawable.ic_video_selected else R.drawable.ic_video_unselected
                )
            )
            navigation.ivAudio.setImageDrawable(
                ContextResources.Drawables.getDrawable(
                    this@MainActivity,
                    if (isAudioSelected) R.drawable.ic_audio_selected else R.drawable.ic_audio_unselected
                )
            )

            navigation.tvAudio.setTextColor(if (isAudioSelected) colorWhite else colorAccent)
            navigation.tvVideo.setTextColor(if (isVideoSelected) colorWhite else colorAccent)

            navigation.videoView.background =
                ContextResources.Drawables.getDrawable(
                    this@MainActivity,
                    if (isVideoSelected) R.drawable.shape_drawer_left_sold else R.drawable.shape_drawer_left
                )
            navigation.audioView.background =
                if (isAudioSelected) ContextResources.Drawables.getDrawable(
                    this@MainActivity,
                    R.drawable.shape_drawer_right_sold
                ) else ContextResources.Drawables.getDrawable(this@MainActivity, R.drawable.shape_drawer_right)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are handed on together with the launcher registered at construction, so further
        // permission requests go through the contract-based API.
        PermissionUtils.onPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this,
            permissionLauncher
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads the orientation from newConfig rather than resources.configuration, so it reflects
        // the configuration just delivered.
        val orientation = newConfig.orientation
        DeviceUtils.onOrientationChanged(orientation, this)
    }
}
