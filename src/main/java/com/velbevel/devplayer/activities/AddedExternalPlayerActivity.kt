/*
 * Shows the saved external players and lets the user remove one after a confirmation dialog. Each
 * resume launches LoadPlayersJob on the view model's scope, and the list that arrives through
 * playerSaveMutableLiveData switches the screen between the empty "add player" view and the
 * RecyclerView. A non-empty list gets a fresh ExternalPlayerAdapter, which is stored in the
 * adapter field and read back by the remove handler. On removal, RemovePlayerJob is launched and,
 * without waiting for it, the row is dropped from the adapter's own list through a DiffUtil
 * dispatch.
 */
package com.velbevel.devplayer.activities

import adapters.ExternalPlayerAdapter
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.PlayerListUpdate
import com.velbevel.devplayer.players.viewmodels.ExternalPlayerViewModel
import com.hardy.stream.R
import coroutines.CoroutineLauncher
import databinding.ActivitySelectExternalPlayerBinding
import extensions.ViewUtils
import jobs.LoadPlayersJob
import jobs.RemovePlayerJob
import interfaces.ConfirmCallback
import ui.ActivityClickListener
import ui.ActivityFocusClickListener
import ui.AppUpdateClickListener
import ui.BaseBindingActivity
import ui.ScreenClickListener
import utils.DialogUtils

class AddedExternalPlayerActivity :
    BaseBindingActivity<ActivitySelectExternalPlayerBinding>(ActivitySelectExternalPlayerBinding::inflate),
    ExternalPlayerAdapter.OnPlayerRemoveListener {

    /**
     * Holds the adapter currently attached to the list; an empty emission leaves the previous
     * instance in place.
     */
    var adapter: ExternalPlayerAdapter? = null

    private val viewModel: ExternalPlayerViewModel by viewModels()

    /**
     * Hides the progress bar and switches between the "add player" view and the list.
     */
    private fun updateVisibility(hasPlayers: Boolean) {
        ViewUtils.hide(binding.includeProgressBar.llProgressBar, true)
        ViewUtils.hide(binding.addPlayerView, hasPlayers)
        ViewUtils.show(binding.recyclerView, hasPlayers)
    }

    /**
     * Setup click listeners and initial UI state.
     */
    override fun setupViews() {
        val appBar = binding.includeAppBar
        appBar.txtTitle.text = getString(R.string.external_player)
        val tvBack = appBar.tvBack
        ViewUtils.show(tvBack, true)
        tvBack.setOnClickListener(ScreenClickListener(1, this))
        appBar.ivAdd.setOnClickListener(AppUpdateClickListener(1, this))
        appBar.ivBack.setOnClickListener(ActivityClickListener(2, this))
        val addPlayerView = binding.addPlayerView
        ViewUtils.hide(addPlayerView, true)
        addPlayerView.setOnClickListener(ActivityFocusClickListener(2, this))
    }

    /**
     * Observe ViewModel LiveData updates
     */
    override fun observeViewModel() {
        viewModel.playerSaveMutableLiveData.observe(this) { players ->
            val hasPlayers = !players.isNullOrEmpty()
            updateVisibility(hasPlayers)
            if (hasPlayers) {
                // A new adapter is built for every non-empty emission, so each reload on resume
                // replaces any rows removed locally.
                adapter = ExternalPlayerAdapter(this, players, this)
                binding.recyclerView.adapter = adapter
            }
        }
    }

    /**
     * Refresh player list whenever activity is resumed
     */
    override fun onResume() {
        super.onResume()
        showAds(binding.rlAds, binding.rlAds2)
        // Reloads on every resume, so players added on another screen appear when returning here.
        CoroutineLauncher.launch(viewModel.viewModelScope, LoadPlayersJob(viewModel, null))
    }

    /**
     * Setup RecyclerView with vertical LinearLayoutManager
     */
    override fun loadData() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Handle delete external player with confirmation dialog
     */
    override fun onRemovePlayer(position: Int, packName: String) {
        DialogUtils.showConfirmDialog(
            this,
            "",
            getString(R.string.remove_player_confirmation),
            object : ConfirmCallback {
                override fun onConfirm() {
                    // The removal job runs asynchronously; the local list edit below does not wait
                    // for it to finish.
                    CoroutineLauncher.launch(viewModel.viewModelScope, RemovePlayerJob(viewModel, packName, null))
                    val playerAdapter = adapter
                    if (playerAdapter != null) {
                        val oldList = playerAdapter.playerList
                        try {
                            // For example, with three rows and position 1, the copy keeps rows 0
                            // and 2, and DiffUtil dispatches a single removal at index 1.
                            val list = ArrayList(oldList)
                            // An out-of-range position throws IndexOutOfBoundsException, which is
                            // caught below and leaves the adapter's list untouched.
                            list.removeAt(position)
                            // Notify the adapter of the removed row before replacing its data
                            DiffUtil.calculateDiff(PlayerListUpdate(list, oldList)).dispatchUpdatesTo(playerAdapter)
                            // oldList is the adapter's own list, refilled in place so its contents
                            // match the removal just dispatched.
                            oldList.clear()
                            oldList.addAll(list)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Cancelling leaves both the list and the stored players unchanged.
                override fun onCancel() = Unit
            }
        )
    }
}
