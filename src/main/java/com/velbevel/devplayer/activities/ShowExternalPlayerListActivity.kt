/*
 * Lists players found among installed apps and lets the user add one. setupViews shows only the
 * progress layout and starts the view model's scan of the package manager. The view model's
 * playerList then drives the screen, showing either the no-data layout or a list bound to a new
 * ExternalPlayerAdapter. Picking an item reaches confirmAddPlayer through the adapter's listener,
 * and the playerAdded signal closes the screen.
 */
package com.velbevel.devplayer.activities

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ExternalPlayerAdapter
import com.velbevel.databinding.ActivityShowExternalPlayerBinding
import com.velbevel.devplayer.players.viewmodels.ExternalPlayerViewModel
import com.hardy.stream.R
import extensions.ViewUtils
import kotlinx.coroutines.launch
import ui.AddPlayerDialogListener
import ui.BaseBindingActivity
import utils.ConfirmDialogs

class ShowExternalPlayerListActivity : BaseBindingActivity<ActivityShowExternalPlayerBinding>(ActivityShowExternalPlayerBinding::inflate),ExternalPlayerAdapter.OnPlayerClickListener{
    companion object {
        const val NO_VALUE = 0
    }

    private val viewModel: ExternalPlayerViewModel by viewModels()

    /**
     * Shows a confirmation with an empty title; the dialog listener gets both names, either of
     * which may be null, and carries out the add.
     */
    override fun confirmAddPlayer(packageName: String?, playerName: String?) {
        ConfirmDialogs.showConfirmDialog(this, "", getString(R.string.are_you_sure_you_want_add_player),
            AddPlayerDialogListener(this, packageName, playerName))
    }

    override fun setupViews() {
        binding.includeAppBar.textTitle.text = getString(R.string.external_player)
        binding.includeAppBar.buttonBack.setOnClickListener {
            onBackPressed()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.includeNoDataLayout.layoutNoData.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.includeProgressBar.progressLayout.visibility = View.VISIBLE
        // The scan runs in viewModelScope, so its lifetime follows the view model rather than this
        // activity.
        viewModel.viewModelScope.launch {
            viewModel.getInstalledAppList(packageManager)
        }
    }

    override fun observeViewModel() {
        viewModel.playerAdded.observe(this) {
            onBackPressed()
        }

        viewModel.playerList.observe(this) {
            if (it.isNullOrEmpty()) {
                updateVisibility(false)
            } else {
                updateVisibility(true)
                // Each non-empty emission builds a fresh adapter that replaces any previous one
                // instead of updating it.
                binding.recyclerView.adapter =
                    ExternalPlayerAdapter(
                        this, it,
                        this
                    )
            }
        }
    }

    override fun setupListeners() {
    }

    /**
     * The progress layout is treated the same way on every call, while the no-data layout and the
     * list get the same hasData flag through opposite helpers.
     */
    private fun updateVisibility(hasData: Boolean) {
        ViewUtils.setGone(binding.includeProgressBar.progressLayout, true)
        ViewUtils.setGone(binding.includeNoDataLayout.layoutNoData, hasData)
        ViewUtils.setVisible(binding.recyclerView, hasData)
    }

    override fun onResume() {
        super.onResume()
        loadAds(binding.rlAds, binding.rlAds2)
    }
}
