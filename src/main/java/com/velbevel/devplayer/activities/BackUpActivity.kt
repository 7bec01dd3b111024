/*
 * Runs a screen that either backs up or restores app data. configureFromIntent picks the mode from
 * the launching intent's action and also sets the labels and the default path. The user chooses
 * what to include with checkboxes. On Android 11 and above the user picks a document through the
 * system picker, and its Uri lands in selectedUri; older versions use a default path instead.
 * Start copies the checkbox states into fields. A backup then runs straight away through
 * runBackupOrRestore, while a restore goes through viewModel.backupFile after a path check.
 * LiveData from BackUpViewModel drives the progress overlay, a rerun through refreshEvent, and
 * closing the screen after a restore succeeds.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.velbevel.devplayer.viewmodels.BackUpViewModel
import com.hardy.stream.R
import java.io.File
import databinding.ActivityBackUpBinding
import utils.AppInfoProvider
import utils.ButtonFocusListener
import utils.ConfirmDialogs
import utils.ProgressUtils
import utils.ThemeHelper
import utils.ToastHelper
import extensions.ViewUtils
import base.BaseActivity

class BackUpActivity : BaseActivity<ActivityBackUpBinding>(BackUpInflater) {

    /**
     * Set only from the document picker's result, so it stays null below Android 11, and a
     * cancelled pick keeps whatever Uri was there before.
     */
    var selectedUri: Uri? = null
    /**
     * Defaults to backup until configureFromIntent reads the action; it chooses the picker action,
     * the default path, and whether a successful result closes the screen.
     */
    var backUpMode = true
    /**
     * The include flags start true and are overwritten from the checkboxes on every Start press,
     * so a later rerun from refreshEvent reuses that snapshot.
     */
    var includeFavorites = true
    var includePlaylists = true
    var includeRecentData = true
    var includePin = true
    var includePlayers = true
    var includeSettings = true
    /**
     * Filled from the ViewUtils defaults in configureFromIntent, or by the browse button below
     * Android 11; on Android 11 and above a restore is refused only while it is empty.
     */
    var filePath = ""
    /**
     * Scoped to the activity through viewModels(), so the same instance and its LiveData survive
     * recreate(), which is why refreshEvent is cleared after use.
     */
    val viewModel: BackUpViewModel by viewModels()
    /**
     * Both modes return here from openFileChooser, and only a RESULT_OK result replaces
     * selectedUri.
     */
    private val createDocumentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                selectedUri = result.data?.data
            }
        }
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            Log.i("BackUpActivity", "Permission granted")
        }
    }

    override fun setupListeners() {
        binding.apply {
            this.includeAppBar.btnNavBack.setOnClickListener { finish() }

            this.includedButton.apply {
                btnBack.text = getString(R.string.back)
                btnStart.setOnClickListener {
                    this@BackUpActivity.onStartClicked()
                }
                btnBack.setOnClickListener {
                    // Going through the dispatcher rather than calling finish() lets any
                    // registered back callbacks run first.
                    onBackPressedDispatcher.onBackPressed()
                }
                btnStart.setOnFocusChangeListener(ButtonFocusListener(btnStart, this@BackUpActivity, false))
                btnBack.setOnFocusChangeListener(ButtonFocusListener(btnBack, this@BackUpActivity, false))
            }

            this.btnBrowse.apply {
                onFocusChangeListener = ButtonFocusListener(this, this@BackUpActivity, false)
                setOnClickListener{
                    // Below Android 11 there is no picker; the shown path resets to the default
                    // restore path in either mode.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        openFileChooser()
                    }
                    else {
                        filePath = ViewUtils.defaultRestorePath(null)
                        binding.tvPath.text = filePath
                    }
                }
            }
        }
    }

    override fun observeViewModel() {
        viewModel.restoreResult.observe(this) {
            // Progress is hidden on every result, but only a successful restore ends the screen
            // with RESULT_OK, so after a backup the user stays here.
            ProgressUtils.hide()
            if(!backUpMode && it){
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }

        viewModel.progressState.observe(this) {

            if (it){
                ProgressUtils.show(this)
            } else {
                ProgressUtils.hide()
            }
        }

        // Re-runs with the stored option flags and selectedUri, not the current checkbox states.
        // The event is taken once, so a recreated screen does not run it again.
        viewModel.refreshEvent.observe(this) {
            if (it) {
                viewModel.refreshEvent.value = false
                runBackupOrRestore()
            }
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a switch to landscape rebuilds the activity; turning back to portrait keeps the
        // current views.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            recreate()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 200 is handled; any other code gets just the super call.
        if (requestCode == 200) {
            if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("BackUpActivity", "Permission granted")
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // After a denial, a false rationale flag means the system will not prompt
                    // again, so the dialog offers the app's settings page instead.
                    if (permissions.isNotEmpty() && !shouldShowRequestPermissionRationale(permissions[0])) {
                        try {
                            val dialog = ConfirmDialogs.create(this, R.layout.confirmation_dialog)
                            dialog.setCanceledOnTouchOutside(false)
                            val tvDescription = dialog.findViewById<TextView>(R.id.tvDescription)
                            val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
                            tvTitle?.text = getString(R.string.permission)
                            tvDescription?.text = getString(R.string.permission_required)
                            val btnYes = dialog.findViewById<Button>(R.id.btn_yes)
                            btnYes.text = getString(R.string.ok)
                            btnYes.setOnClickListener {
                                // Permission was permanently denied: send the user to the app's settings
                                startActivity(
                                    Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", packageName, null)
                                    )
                                )
                                dialog.dismiss()
                            }
                            val btnNo = dialog.findViewById<Button>(R.id.btn_no)
                            btnNo.setOnClickListener{
                                dialog.dismiss()
                            }
                            btnYes.onFocusChangeListener = ButtonFocusListener(btnYes, this, false)
                            btnNo.onFocusChangeListener = ButtonFocusListener(btnNo, this, false)
                            // Showing a dialog on a finishing activity can fail for lack of a
                            // window, hence the check; any other error while building the dialog
                            // is printed and skipped.
                            if (!isFinishing){
                                dialog.show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding.apply {
            // loadAds runs on every resume, not once during setup.
            loadAds(rlAds, rlAds2)
        }
    }

    override fun configureFromIntent() {
        binding.apply {
            // Any other action leaves backUpMode true, filePath empty and the layout's own labels
            // in place.
            when(intent?.action){
                "BackUp" -> {
                    backUpMode = true
                    this.includedButton.btnStart.text = getString(R.string.back_up)
                    this.includeAppBar.tvTitle.text = getString(R.string.back_up)
                    this.textTitle.text = getString(R.string.back_up)
                    filePath = ViewUtils.defaultBackupPath()
                    this.tvPath.text = filePath
                    this.btnBrowse.visibility = View.VISIBLE
                }

                "restore" -> {
                    backUpMode = false
                    this.includedButton.btnStart.text = getString(R.string.restore)
                    this.includeAppBar.tvTitle.text = getString(R.string.restore)
                    this.textTitle.text = getString(R.string.restore)
                    this.btnBrowse.visibility = View.VISIBLE
                    filePath = ViewUtils.defaultRestorePath(null)
                    binding.tvPath.text = filePath
                }
            }
        }
        ThemeHelper.applyTheme(this)
    }

    /**
     * A backup makes a new file at the chosen place (CREATE_DOCUMENT); a restore picks an existing
     * one (OPEN_DOCUMENT). A timestamp of 123 suggests the name backup123.dev, which the user may
     * change.
     */
    fun openFileChooser() {
        try {
            val intent = Intent(if (backUpMode) Intent.ACTION_CREATE_DOCUMENT else Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "application/whatever"
            val timestamp = AppInfoProvider.timestamp()
            val fileName = "backup$timestamp.dev"
            intent.putExtra(Intent.EXTRA_TITLE, fileName)
            // Failures such as no app handling the document intent are printed and leave
            // selectedUri unchanged.
            createDocumentLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun onStartClicked() {
        binding.apply {
            // The checkboxes are copied into fields before branching, so runBackupOrRestore sees
            // this press's choices whether it runs now or later through refreshEvent.
            includeFavorites = this.checkboxFavorite.isChecked
            includePlaylists = this.checkboxPlaylist.isChecked
            includeRecentData = this.checkboxRecentWatch.isChecked
            includePlayers = this.checkboxExternalPlayer.isChecked
            includePin = this.checkboxParentalControl.isChecked
            includeSettings = this.checkboxSettings.isChecked

            // A restore is checked first: on Android 11 and above filePath only has to be
            // non-empty, and below that the file must exist. If the check passes it calls
            // viewModel.backupFile rather than running directly. A backup runs at once with no
            // path check.
            if (!backUpMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (filePath.isEmpty()) {
                        val message = getString(R.string.please_select_file)
                        if (message.isNotEmpty()) {
                            ToastHelper.create(3000, ToastHelper.TYPE_ERROR, this@BackUpActivity, message).show()
                        }
                    } else {
                        viewModel.backupFile()
                    }
                } else {
                    val file = File(filePath)
                    if (!file.exists()) {
                        val message = getString(R.string.please_select_file)
                        if (message.isNotEmpty()) {
                            ToastHelper.create(3000, ToastHelper.TYPE_ERROR, this@BackUpActivity, message).show()
                        }
                    } else {
                        viewModel.backupFile()
                    }
                }

            } else {
                runBackupOrRestore()
            }

        }
    }

    fun runBackupOrRestore() {
        // Progress is shown here directly rather than through progressState, and the restoreResult
        // observer hides it.
        ProgressUtils.show(this)
        if (backUpMode) {
            // A backup receives only selectedUri, which is null unless a document was picked.
            viewModel.backupToUri(
                uri = selectedUri,
                includeFavorites = includeFavorites,
                includePlaylists = includePlaylists,
                includeRecentData = includeRecentData,
                includePlayers = includePlayers,
                includePin = includePin,
                includeSettings = includeSettings
            )
        } else {
            // A restore receives both selectedUri and filePath, and the view model decides which
            // one it uses.
            viewModel.restoreFromPath(
                uri = selectedUri,
                path = filePath,
                includeFavorites = includeFavorites,
                includePlaylists = includePlaylists,
                includeRecentData = includeRecentData,
                includePlayers = includePlayers,
                includePin = includePin,
                includeSettings = includeSettings
            )
        }
    }

    companion object {
        /**
         * A singleton function object passed to the BaseActivity constructor to inflate
         * ActivityBackUpBinding from a LayoutInflater.
         */
        object BackUpInflater : (LayoutInflater) -> ActivityBackUpBinding {
            override fun invoke(inflater: LayoutInflater): ActivityBackUpBinding =
                ActivityBackUpBinding.inflate(inflater)
        }
    }
}
