/*
 * Lets the user pick which player opens live, movie, series and catch-up content, using one
 * spinner per category over a shared list of player names. The list is rebuilt in onResume from
 * externalPlayerDataBase, with two built-in entries put at the front, so spinner positions match
 * indexes in externalPlayers. Each spinner's starting position comes from a stored package-name
 * preference, and its selection listener is attached after that position is set. loadData adds two
 * known player packages to the database when they are not already there.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.constraintlayout.widget.ConstraintLayout
import com.velbevel.devplayer.models.ExternalPlayerModelClass
import com.hardy.stream.R
import common.ViewFinder
import databinding.AppBarBinding
import databinding.PlayerSelectionBinding
import ui.ActivityClickListener
import ui.ActivityFocusClickListener
import ui.ActivityNavClickListener
import ui.BaseBindingActivity
import ui.CatchUpSpinnerListener
import ui.LiveSpinnerListener
import ui.MovieSpinnerListener
import ui.SeriesSpinnerListener
import prefs.AppPrefs
import data.ExternalPlayerDatabase
import utils.makeGone
import utils.makeShown

class PlayerSelectionActivity : BaseBindingActivity<PlayerSelectionBinding>(::inflatePlayerSelectionBinding) {
    
    /**
     * Indexes here match spinner positions, because playerNames is mapped from this list in the
     * same order.
     */
    var externalPlayers: ArrayList<ExternalPlayerModelClass> = ArrayList()
    /**
     * Must be assigned before onResume or loadData reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var externalPlayerDataBase: ExternalPlayerDatabase

    override fun initViews() {
        binding.apply {
            includeAppBar.run {
                tvTitle.text = getString(R.string.player_selection)
                imgBack.setOnClickListener(ActivityFocusClickListener(7, this@PlayerSelectionActivity))
                ivRotateScreen.makeShown(true)
                ivRotateScreen.setOnClickListener(ActivityNavClickListener(7, this@PlayerSelectionActivity))
                btnUpdate.setOnClickListener(ActivityClickListener(6, this@PlayerSelectionActivity))
            }
            
            // A null prefs object or a missing key both fall back to "xtream code api", so the
            // catch-up row is hidden only when the stored type is exactly "xtream code m3u".
            val appType: String = AppPrefs.prefs?.getString("login_type", "xtream code api") ?: "xtream code api"
            if (appType == "xtream code m3u") {
                catchupSpinnerView.makeGone(true)
            }
        }
    }
    
    override fun setupListeners() {}
    
    override fun onResume() {
        super.onResume()
        // The list is rebuilt on every resume, so the entries put at the front below are added to
        // fresh data each time.
        externalPlayers = externalPlayerDataBase.getAllPlayers()
        if (externalPlayers.isEmpty()) {
            externalPlayers = ArrayList()
        }
        // Both inserts go to index 0, so Native Player ends up first and Default Player second; a
        // database result [A, B] becomes [Native Player, Default Player, A, B].
        externalPlayers.add(0, ExternalPlayerModelClass("Default Player", "Default Player"))
        externalPlayers.add(0, ExternalPlayerModelClass("Native Player", "Native Player"))
        val playerNames = externalPlayers.map { it.appName }
        
        // One adapter is shared by all four spinners, so every category offers the same choices in
        // the same order.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, playerNames)
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
        
        val liveSpinner = binding.spinnerLive
        liveSpinner.adapter = adapter
        
        val movieSpinner = binding.spinnerMovie
        movieSpinner.adapter = adapter
        
        val seriesSpinner = binding.spinnerSeries
        seriesSpinner.adapter = adapter
        
        val catchUpSpinner = binding.spinnerCatchUp
        catchUpSpinner.adapter = adapter
        var liveIndex = 0
        var movieIndex = 0
        var seriesIndex = 0
        var catchUpIndex = 0
        // When several entries share a package name, the last match wins; when none match, the
        // index stays 0, which is Native Player and also the preference default. For example, a
        // stored "org.videolan.vlc" with database rows [MX, VLC] selects index 3.
        externalPlayers.forEachIndexed { index, externalPlayer ->
            
            if (externalPlayer.packageName == AppPrefs.getPref("live_player_package_name", "Native Player")) liveIndex = index
            if (externalPlayer.packageName == AppPrefs.getPref("Movie_player_package_name", "Native Player")) movieIndex = index
            if (externalPlayer.packageName == AppPrefs.getPref("series_player_package_name", "Native Player")) seriesIndex = index
            if (externalPlayer.packageName == AppPrefs.getPref("catchup_player_package_name", "Native Player")) catchUpIndex = index
        }
        try {
            liveSpinner.setSelection(liveIndex)
            movieSpinner.setSelection(movieIndex)
            seriesSpinner.setSelection(seriesIndex)
            catchUpSpinner.setSelection(catchUpIndex)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Listeners are attached only after the initial selections above, so on the first resume
        // the setSelection calls run with no listener in place; later resumes replace the
        // listeners with new ones.
        liveSpinner.onItemSelectedListener = LiveSpinnerListener(this@PlayerSelectionActivity)
        movieSpinner.onItemSelectedListener = MovieSpinnerListener(this@PlayerSelectionActivity)
        seriesSpinner.onItemSelectedListener = SeriesSpinnerListener(this@PlayerSelectionActivity)
        catchUpSpinner.onItemSelectedListener = CatchUpSpinnerListener(this@PlayerSelectionActivity)
    }
    
    override fun loadData() {
        binding.apply {
            loadAds(rlAds, rlAds2)
            // The isPlayerAdded check stops a second row being added for the same package each
            // time data loads.
            if (!externalPlayerDataBase.isPlayerAdded("com.mxtech.videoplayer.ad")) {
                externalPlayerDataBase.addPlayer("MX Player", "com.mxtech.videoplayer.ad")
            }
            if (!externalPlayerDataBase.isPlayerAdded("org.videolan.vlc")) {
                externalPlayerDataBase.addPlayer("VLC Player", "org.videolan.vlc")
            }
        }
    }
    
}

// Inflates the layout and binds its views, failing with the id of the first required view that is missing.
private fun inflatePlayerSelectionBinding(inflater: LayoutInflater): PlayerSelectionBinding {
    val view = inflater.inflate(R.layout.activity_player_selection, null, false)
    // missingId is set before each required lookup, so when that lookup returns null the exception
    // names the view being checked; for example, if spinnerLive is absent, missingId is
    // spinnerLive. rlAds2 gets no such check and may be passed as null.
    ViewFinder.findChildViewById(view, R.id.adGroup) as ConstraintLayout?
    var missingId = R.id.catchupSpinnerView
    val catchupSpinnerView = ViewFinder.findChildViewById(view, R.id.catchupSpinnerView) as LinearLayout?
    if (catchupSpinnerView != null) {
        missingId = R.id.includeAppBar
        val includeAppBarView: View? = ViewFinder.findChildViewById(view, R.id.includeAppBar)
        if (includeAppBarView != null) {
            val includeAppBar = AppBarBinding.bind(includeAppBarView)
            missingId = R.id.rlAds
            val rlAds = ViewFinder.findChildViewById(view, R.id.rlAds) as RelativeLayout?
            if (rlAds != null) {
                val rlAds2 = ViewFinder.findChildViewById(view, R.id.rlAds2) as RelativeLayout?
                missingId = R.id.spinnerCatchUp
                val spinnerCatchUp = ViewFinder.findChildViewById(view, R.id.spinnerCatchUp) as Spinner?
                if (spinnerCatchUp != null) {
                    missingId = R.id.spinnerLive
                    val spinnerLive = ViewFinder.findChildViewById(view, R.id.spinnerLive) as Spinner?
                    if (spinnerLive != null) {
                        missingId = R.id.spinnerMovie
                        val spinnerMovie = ViewFinder.findChildViewById(view, R.id.spinnerMovie) as Spinner?
                        if (spinnerMovie != null) {
                            missingId = R.id.spinnerSeries
                            val spinnerSeries = ViewFinder.findChildViewById(view, R.id.spinnerSeries) as Spinner?
                            if (spinnerSeries != null) {
                                return PlayerSelectionBinding(
                                    view, catchupSpinnerView, includeAppBar, rlAds, rlAds2,
                                    spinnerCatchUp, spinnerLive, spinnerMovie, spinnerSeries
                                )
                            }
                        }
                    }
                }
            }
        }
    }
    // getResourceName returns the full "package:type/entry" form of the id, which goes into the
    // message.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
}
