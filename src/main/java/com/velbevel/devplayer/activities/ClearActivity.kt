/*
 * Shows the cache and history screen: setupUi fills the cache size label, the auto-clear checkbox,
 * the app bar and a list of six CacheOption rows, and wires each control to a listener class from
 * t3. The activity implements CacheOptionListener and hands itself to CacheOptionAdapter, so row
 * clicks come back to onItemClick. That opens a confirm dialog whose CacheOptionSelectListener
 * gets the option and this activity. Ads are set up again on every onResume, using both ad
 * containers from the binding.
 */
package com.velbevel.devplayer.activities

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.hardy.stream.R
import java.util.ArrayList
import s3.ActivityClearBinding
import utils.ConfirmDialogs
import t3.ActivityFocusClickListener
import t3.BaseViewModelActivity
import t3.CacheAutoClearListener
import t3.CacheOptionSelectListener
import t3.ClearCacheClickListener
import u3.CacheOptionAdapter
import prefs.AppPrefs
import extensions.SearchViewHandler
import a4.CacheOption
import z3.CacheOptionListener

class ClearActivity : BaseViewModelActivity<ActivityClearBinding>(
    ClearBindingInflater
), CacheOptionListener {
    companion object {
        const val UNSET_ID = 0
        /**
         * Builds a row by setting id, type and title on a fresh CacheOption. In setupUi each type
         * is used by two rows, so only the id tells those rows apart.
         */
        fun createCacheOption(
            id: Int,
            type: String,
            title: String
        ): CacheOption {
            val cacheOption = CacheOption()
            cacheOption.id = id
            cacheOption.type = type
            cacheOption.title = title
            return cacheOption
        }
    }

    val viewModel : StreamCatViewModel by viewModels()

    override fun setupViews() {}

    override fun onResume() {
        super.onResume()
        setupAds(binding.rlAds, binding.rlAds2)
    }

    override fun setupUi() {
        updateCacheSize()

        // Reads isAutoClearCache with a default of true, and also falls back to true when
        // AppPrefs.prefs is null, so the box starts checked until false is stored.
        binding.checkboxAutoClearCache.isChecked = AppPrefs.prefs?.getBoolean("isAutoClearCache", true) ?: true
        binding.checkboxAutoClearCache.setOnCheckedChangeListener(CacheAutoClearListener(0))
        SearchViewHandler.bindClick(binding.buttonClearCache, ClearCacheClickListener(this))

        binding.includeAppBar.title.text = getString(R.string.delete)

        binding.includeAppBar.backButton.setOnClickListener(ActivityFocusClickListener(4,this))

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val item = ArrayList<CacheOption>().apply {
            add(createCacheOption(1, "movie",getString(R.string.delete_movie_watch)))
            add(createCacheOption(2, "series",getString(R.string.delete_series_watch)))
            add(createCacheOption(3, "live",getString(R.string.delete_live_watch)))
            add(createCacheOption(4, "movie",getString(R.string.delete_movie_fav)))
            add(createCacheOption(5, "series",getString(R.string.delete_series_fav)))
            add(createCacheOption(6, "live",getString(R.string.delete_live_fav)))
        }
        binding.recyclerView.adapter = CacheOptionAdapter(this,item,this)
    }

    override fun onPostSetup() {}

    /**
     * Sums length() of every direct entry in the internal and external cache dirs, and treats a
     * missing external dir or a failed listing as empty. It shows whole KB below 1024 KB and whole
     * MB above, both by integer division. Example: 1,572,864 bytes gives 1536 KB, shown as 1 Mb,
     * while 900 bytes gives 0 KB and takes the zero branch.
     */
    fun updateCacheSize() {
        var size = 0L
        for (file in cacheDir.listFiles()?: emptyArray()) {
            size += file.length()
        }

        for (file in externalCacheDir?.listFiles()?: emptyArray()) {
            size += file.length()
        }

        val sizeKb = size / 1024

        if (sizeKb > 0) {
            val formattedCacheSize = if (sizeKb < 1024) {
                "$sizeKb Kb ${this.getString(R.string.cache_available)}"
            } else {
                "${sizeKb / 1024} Mb ${this.getString(R.string.cache_available)}"
            }
            binding.textCacheSize.text = formattedCacheSize
        } else {
            val zeroSize = "0 Kb ${this.getString(R.string.cache_available)}"
            binding.textCacheSize.text = zeroSize
        }
    }

    override fun onItemClick(cacheOption: CacheOption) {
        ConfirmDialogs.showConfirm(
            this,
            "",
            null,
            CacheOptionSelectListener(cacheOption,this),
        )
    }
}
