/*
 * Shows the saved user profiles and routes each chosen action: login, edit, delete, add or
 * restore. The view model's userList, isProgressbarShow, loginSuccess and m3uLoginSuccess LiveData
 * drive the screen. The observers registered in onPostSetup rebuild the list, toggle the progress
 * dialog and, after a login, replace the whole task with an import screen. populateFields starts
 * the first load through loadUsers, and deletion reloads the same way, so the list on screen
 * changes only when userList emits. The adapter calls back into this class through
 * MultiUserListener.
 */
package com.velbevel.devplayer.activities

import adapters.UserAdapter
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.ActivityClickListener
import base.BaseBindingActivity
import base.ItemClickListener
import base.ResultCallback
import base.ScreenClickListener
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import com.hardy.stream.R
import prefs.AppPrefs
import databinding.MultiUserBinding
import interfaces.ConfirmCallback
import interfaces.MultiUserListener
import utils.ConfirmDialogs
import utils.DeviceUtils
import utils.ProgressUtils

class MultiUserActivity :
    BaseBindingActivity<MultiUserBinding>(MultiUserInflater),
    MultiUserListener {

    val vm: MultiUserViewModel by viewModels()
    var adapter: UserAdapter? = null
    var users = ArrayList<MultiUserDBModel>()

    /**
     * Registered as a property initializer, which runs during construction. AndroidX requires
     * registerForActivityResult to be called before the activity reaches STARTED, so moving it
     * into a later callback would throw.
     */
    val editProfileLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ResultCallback(0, this)
    )

    override fun onPostSetup() {
        // Each emission replaces users and builds a fresh adapter over it rather than updating the
        // old one. With an empty list the empty view replaces the list and focus moves to
        // addUserView, whose up direction points at ivAdd for D-pad navigation.
        vm.userList.observe(this) { usersList ->
            users = usersList
            adapter = UserAdapter(this, this, users)

            binding.recyclerView.adapter = adapter

            val hasUsers = users.isNotEmpty()

            binding.run {
                emptyView.visibility = if (hasUsers) View.GONE else View.VISIBLE
                recyclerView.visibility = if (hasUsers) View.VISIBLE else View.GONE
                if (!hasUsers) {
                    addUserView.requestFocus()
                    addUserView.requestFocusFromTouch()
                    addUserView.nextFocusUpId = R.id.ivAdd
                }
            }
        }

        vm.isProgressbarShow.observe(this) { isShow ->
            if (isShow) ProgressUtils.show(this)
            else ProgressUtils.hide()
        }
        // The login flag is written only when AppPrefs.editor is non-null. The new-task and
        // clear-task flags remove this activity and everything under it, so back from
        // ImportActivity cannot return here.
        vm.loginSuccess.observe(this) {
            ProgressUtils.hide()
            val editor = AppPrefs.editor
            if (editor != null) {
                editor.putBoolean("userLogin", true)
                editor.apply()
            }
            startActivity(Intent(this, ImportActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
        }
        // Unlike the Xtream path, this one neither hides the progress dialog nor writes userLogin
        // before opening ImportM3uActivity in a cleared task.
        vm.m3uLoginSuccess.observe(this) {
            startActivity(Intent(this, ImportM3uActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
        }
    }

    override fun onBackPressed() {
        ConfirmDialogs.showExit(this)
    }

    override fun setupButtons() {
        binding.run {
            // Tablets and TVs get a two-column grid and every other device a single-column list;
            // for example, five profiles show as five rows on a phone and as three rows on a TV,
            // the last holding one item.
            val layoutManager =
                if (DeviceUtils.isTablet(this@MultiUserActivity) || DeviceUtils.isTv(this@MultiUserActivity)) {
                    GridLayoutManager(this@MultiUserActivity, 2)
                } else { LinearLayoutManager(this@MultiUserActivity) }
            recyclerView.layoutManager = layoutManager
            addUserView.setOnClickListener(ItemClickListener(4, this@MultiUserActivity))
            includeAppBar.actionButton.setOnClickListener(ActivityClickListener(5, this@MultiUserActivity))

            restoreBackupView.setOnClickListener(ScreenClickListener(5, this@MultiUserActivity))
            restoreBackupView.visibility = View.VISIBLE
        }
    }

    override fun populateFields() {
        binding.includeAppBar.run {
            // The back arrow is hidden and made unfocusable so D-pad focus cannot land on an
            // invisible control; back presses go to onBackPressed instead.
            ivBack.visibility = View.INVISIBLE
            ivBack.isFocusable = false
            tvTitle.text = getString(R.string.profile)
            tvAction.text = getString(R.string.add_user)
            actionButton.visibility = View.VISIBLE
        }

        loadUsers()
    }

    override fun onEdit(model: MultiUserDBModel) {
        val intent = Intent(this, EditProfileActivity::class.java)
        // putExtra only compiles here because MultiUserDBModel is Parcelable or Serializable, and
        // EditProfileActivity reads it back under the key "model".
        intent.putExtra("model", model)
        editProfileLauncher.launch(intent)
    }

    override fun onDelete(idOrName: String?) {
        ConfirmDialogs.showConfirm(
            this,
            getString(R.string.confirmation),
            getString(R.string.profile_delete_confirmation),
            object : ConfirmCallback {
                override fun onConfirm() {
                    // The list is reloaded after the delete request so the userList observer can
                    // rebuild it from fresh data.
                    vm.deleteUser(idOrName)
                    loadUsers()
                }
                override fun onCancel() {}
            }
        )
    }

    override fun onLogin(model: MultiUserDBModel) {
        // Only this exact type string takes the M3U login; every other value, including a
        // differently cased one, goes to the Xtream login.
        if (model.type == "xtream code m3u") {
            vm.loginM3u(model, false, false)
        } else {
            vm.loginXtream(model, false)
        }
    }

    fun loadUsers() {
        vm.loadUsers()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Non-tablets recreate the activity on any configuration change delivered here, which
        // reruns setup and makes the layout manager choice again; tablets keep the current
        // instance and its layout.
        if (!DeviceUtils.isTablet(this)) {
            recreate()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!DeviceUtils.isTablet(this)) {
            try {
                window?.navigationBarColor = DeviceUtils.navigationBarColor(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }

}
