/*
 * Shows the detail screen for one stream model passed in the launching intent, with a backdrop
 * pager, an optional embedded YouTube trailer and buttons for playing, downloading, adding to a
 * playlist and marking as favourite. onCreate reads the intent, registers observers on the view
 * model's LiveData, works out the category id and then calls setupContent, which asks the view
 * model for details. Clicks on every wired view go through a single onClick that branches on the
 * view id. State shared across methods is kept in fields: the model, the backdrop list, the
 * trailer player once it is ready, and the details-visible flag.
 */
package com.velbevel.devplayer.activities

import adapters.BackdropPagerAdapter
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import com.hardy.stream.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import databinding.MovieDetailBinding
import download.DownloadHelper
import extensions.ViewUtils
import helper.DialogManager
import helper.PopUpHelper
import prefs.AppPrefs
import transformers.DepthPageTransformer
import ui.BaseActivity
import ui.DetailObserver
import ui.ErrorObserver
import ui.FavouriteObserver
import ui.PlaybackObserver
import ui.RelatedVideosObserver
import utils.DeviceUtils
import utils.DownloadSettings
import utils.PermissionHelper
import utils.ToastHelper
import utils.WindowUtils
import javax.inject.Inject

@AndroidEntryPoint
class MovieDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Scoped to the activity, so the same instance survives the recreate() in
     * onConfigurationChanged, and its LiveData gives the latest values to the observers registered
     * by the new onCreate.
     */
    val viewModel: MovieSeriesViewModel by viewModels()
    lateinit var binding: MovieDetailBinding

    /**
     * Resolved in onCreate before setupContent, which passes it to loadMovieDetails.
     */
    var categoryId: String? = null
    var contentType = ""
    var streamModel: StreamDataModel? = null
    /**
     * Passed to toggleFavourite as the current state.
     */
    var isFavourite = false
    /**
     * Stays null until the trailer player reports onReady; setupTrailer then reuses it instead of
     * initializing the view again.
     */
    var youTubePlayer: YouTubePlayer? = null
    var trailerListener: AbstractYouTubePlayerListener? = null
    /**
     * Mirrors what setDetailsVisible last applied; the layoutInfo click flips it.
     */
    var detailsVisible = true
    /**
     * Filled by setupContent with the cover; the pager adapter and loadBackdrop both read this
     * same list.
     */
    var backdropList = ArrayList<String>()

    /**
     * Hilt sets these injected fields during super.onCreate, so they can only be used after that
     * call.
     */
    @Inject
    lateinit var popUpHelper: PopUpHelper

    @Inject
    lateinit var downloadHelper: DownloadHelper

    @Inject
    lateinit var dialogManager: DialogManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Forces light mode and sets the fullscreen and cutout window flags before super.onCreate,
        // so they are in place before the first layout.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        WindowUtils.setupWindow(this@MovieDetailActivity)
        setBaseActContentView()

        binding = MovieDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.includeTopDetails?.rlTopDetails?.background =
            WindowUtils.getBackground(this@MovieDetailActivity)

        intent.apply {
            // Falls back to "movie" when the extra or the whole extras bundle is missing.
            contentType = extras?.getString("type") ?: "movie"

            // The one-argument getParcelable is deprecated on newer platforms, so the warning is
            // suppressed.
            @Suppress("DEPRECATION")
            streamModel = extras?.getParcelable("model")
        }

        // Back first returns to the details panel if it was hidden and only closes the screen when
        // the panel is already showing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.llMovieDetails?.visibility == View.VISIBLE) {
                    finish()
                } else {
                    setDetailsVisible(true)
                }
            }
        })

        // Each observer is handed this activity and is tied to its lifecycle, so updates stop once
        // the activity is destroyed.
        viewModel.relatedVideos.observe(this, Observer(RelatedVideosObserver(this)))
        viewModel.favourite.observe(this, Observer(FavouriteObserver(this)))
        viewModel.details.observe(this, Observer(DetailObserver(this)))
        viewModel.error.observe(this, Observer(ErrorObserver(this)))

        streamModel?.let {
            binding.tvName.text = it.name
            binding.includeAppBar?.tvTitle?.text = it.name
            val coverData = it.cover
            try {
                val poster = binding.ivPoster
                if (poster != null && !coverData.isNullOrEmpty()) {
                    Picasso.get().load(coverData).into(poster)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            viewModel.checkFavourite(it)
        } ?: finish()

        // Example: with no extra, "-1" is stored, it does not equal "-3", and the model's
        // categoryId replaces it, or its playlistCategoryId when the type is "playlist".
        categoryId = intent.getStringExtra("category_id") ?: "-1"
        // "-3" keeps the passed category id, otherwise the model's category is used
        categoryId = if (categoryId == "-3") {
            categoryId
        } else {
            if (contentType == "playlist") {
                streamModel?.playlistCategoryId
            } else {
                streamModel?.categoryId
            }
        }

        setupContent()

        setDetailsVisible(true)

        binding.btnTrailer?.setOnClickListener(this@MovieDetailActivity)
        binding.tvPlayList?.setOnClickListener(this@MovieDetailActivity)
        binding.tvPlay?.setOnClickListener(this@MovieDetailActivity)
        binding.includeTopDetails?.rlShadow?.setOnClickListener(this@MovieDetailActivity)
        binding.includeTopDetails?.ivPlay?.setOnClickListener(this@MovieDetailActivity)
        binding.ivMainBack?.setOnClickListener(this@MovieDetailActivity)
        binding.includeAppBar?.ivBack?.setOnClickListener(this@MovieDetailActivity)
        binding.includeInfo.ivFavouriteHeart?.setOnClickListener(this@MovieDetailActivity)

        binding.includeFavPlaylistTrailerLayout?.let {
            it.layoutPlay?.setOnClickListener(this@MovieDetailActivity)
            it.layoutPlaylist.setOnClickListener(this@MovieDetailActivity)
            it.layoutDownload.setOnClickListener(this@MovieDetailActivity)
            it.layoutWatchTrailer.setOnClickListener(this@MovieDetailActivity)
            it.layoutInfo.setOnClickListener(this@MovieDetailActivity)
            it.layoutFavourite.setOnClickListener(this@MovieDetailActivity)

            ViewUtils.setVisible(it.layoutDownload, DownloadSettings.isDownloadEnabled())
            ViewUtils.setGone(it.layoutInfo, true)
        }

        binding.includeTopDetails?.rlTopDetails?.background =
            WindowUtils.getBackground(this@MovieDetailActivity)
    }

    /**
     * A new adapter is built over backdropList on each call; the page transformer is installed
     * with reversed drawing order, and the indicator is bound to the same pager.
     */
    fun setupBackdropPager() {
        try {
            binding.includeTopDetails?.viewPager?.let { pager ->
                val transformer = DepthPageTransformer()
                pager.adapter = BackdropPagerAdapter(this@MovieDetailActivity, backdropList)
                pager.setPageTransformer(true, transformer)
                binding.includeTopDetails?.indicator?.attachToPager(pager)
                pager.adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Moves to the next page with a smooth scroll and does not wrap around: with 3 backdrops,
     * index 1 goes to 2, while index 2 is the last page and is only logged.
     */
    fun advanceBackdrop(currentItem: Int) {
        try {
            if (backdropList.isNotEmpty()) {
                if (currentItem == backdropList.size - 1) {
                    Log.i("MovieDetailActivity", currentItem.toString())
                } else {
                    if (currentItem + 1 < backdropList.size) {
                        binding.includeTopDetails?.viewPager?.setCurrentItem(currentItem + 1, true)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the first list entry is loaded into the backdrop image; the Picasso callback just
     * prints load errors.
     */
    fun loadBackdrop() {
        try {
            val backdrop = binding.ivBackdrop
            if (backdrop != null) {
                if (backdropList.isNotEmpty()) {
                    val path = backdropList[0]
                    if (path.isNotEmpty()) {
                        Picasso.get().load(path)
                            .into(backdrop, object : Callback {
                                override fun onSuccess() {
                                }

                                override fun onError(e: Exception) {
                                    e.printStackTrace()
                                }
                            })
                    } else {
                        loadBackdrop()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupTrailer() {
        // A trailer is shown only when all four checks pass: the first flag (default true),
        // enableMovieTrailer (default false), a network connection and a non-empty trailer id.
        if ((AppPrefs.sharedPreferences?.getBoolean("lockLol", true) ?: true)
            && (AppPrefs.sharedPreferences?.getBoolean("enableMovieTrailer", false) ?: false)
            && DeviceUtils.isNetworkConnected(true)
            && !streamModel?.trailer.isNullOrEmpty()
        ) {
            binding.youtubePlayerView?.let { playerView ->
                ViewUtils.setVisible(playerView, true)

                binding.includeTopDetails?.rlShadow?.let { ViewUtils.setGone(it, true) }
                binding.includeFavPlaylistTrailerLayout?.layoutPlay?.let {
                    ViewUtils.setVisible(it, true)
                }
                ViewUtils.setVisible(binding.tvName, true)

                // Once a player exists, only the video is loaded again; otherwise the view is
                // initialized, and the player arrives later in onReady.
                youTubePlayer?.let { yt ->
                    yt.loadVideo(streamModel?.trailer ?: "", 0f)
                } ?: run {
                    // Adding the view as a lifecycle observer ties the player to the activity's
                    // lifecycle.
                    lifecycle.addObserver(playerView)
                    trailerListener = object : AbstractYouTubePlayerListener() {
                        override fun onReady(youTubePlayer: YouTubePlayer) {
                            this@MovieDetailActivity.youTubePlayer = youTubePlayer

                            // autoPlayMovieTrailer chooses between loadVideo, which starts
                            // playback, and cueVideo, which only prepares the video.
                            if (AppPrefs.sharedPreferences?.getBoolean("autoPlayMovieTrailer", false) ?: false) {
                                youTubePlayer.loadVideo(streamModel?.trailer ?: "", 0f)
                            } else {
                                youTubePlayer.cueVideo(streamModel?.trailer ?: "", 0f)
                            }
                        }

                        override fun onError(
                            youTubePlayer: YouTubePlayer,
                            error: PlayerConstants.PlayerError
                        ) {
                            // When the player fails, it is released and the poster shadow comes
                            // back in place of the player view.
                            playerView.release()
                            binding.includeTopDetails?.rlShadow?.let { ViewUtils.setVisible(it, true) }
                            ViewUtils.setGone(playerView, true)
                        }
                    }
                    // Player controls are on only when showMovieTrailerControls is stored as true;
                    // a missing preference or a missing preference store gives 0.
                    val options = IFramePlayerOptions.Builder().controls(
                        if (AppPrefs.sharedPreferences?.getBoolean("showMovieTrailerControls", false) == true) 1
                        else 0
                    )
                        .rel(0)
                        .ivLoadPolicy(3)
                        .ccLoadPolicy(1)
                        .build()
                    playerView.initialize(trailerListener!!, true, options)
                }
            }
            return
        }

        // Fallback layout when any trailer check fails: the shadow is shown, and the player, play
        // layout and title are hidden.
        binding.includeTopDetails?.rlShadow?.let { ViewUtils.setVisible(it, true) }
        binding.youtubePlayerView?.let { ViewUtils.setGone(it, true) }
        binding.includeFavPlaylistTrailerLayout?.layoutPlay?.let { ViewUtils.setGone(it, true) }
        ViewUtils.setGone(binding.tvName, true)
    }

    fun setupContent() {
        // Initial focus goes to the play icon so keypad and remote navigation starts there.
        binding.includeTopDetails?.ivPlay?.isFocusable = true
        binding.includeTopDetails?.ivPlay?.requestFocus()
        binding.includeTopDetails?.tvMovieName?.text = streamModel?.name ?: ""

        ViewUtils.setVisible(binding.includeInfo.progressBarDetailsLoading, true)
        binding.btnTrailer?.let { ViewUtils.setGone(it, true) }

        setDetailsVisible(true)

        // On TV only tvPlay gets focus; related movie details are requested only in the non-TV
        // branch.
        when {
            DeviceUtils.isTv(this@MovieDetailActivity) -> binding.tvPlay?.requestFocus()
            else -> {
                binding.ivMainBack?.isFocusable = true
                binding.ivMainBack?.requestFocus()
                binding.ivMainBack?.requestFocusFromTouch()

                binding.progressBarRelatedVideos?.let { ViewUtils.setVisible(it, true) }
                binding.recyclerView?.isNestedScrollingEnabled = false
                binding.recyclerView?.setHasFixedSize(false)

                viewModel.loadMovieDetails(categoryId, contentType, "movie", 15)
            }
        }

        // The list is rebuilt on each call, so the pager starts with just the cover as its single
        // page.
        backdropList.clear()
        if (!streamModel?.cover.isNullOrEmpty()) {
            backdropList.add(streamModel?.cover!!)
            setupBackdropPager()
        }
        // Called even when the model is null.
        viewModel.loadStreamDetails(streamModel)
    }

    /**
     * The var detailsVisible already produces a JVM setter named setDetailsVisible(boolean), so
     * this function needs another JVM name to avoid a signature clash.
     */
    @JvmName("applyDetailsVisible")
    fun setDetailsVisible(isVisible: Boolean) {
        // Hides both the detail list and the info block together and records the state, so the
        // back handler and the info toggle see the same value.
        binding.llMovieDetails?.let { ViewUtils.setGone(it, !isVisible) }
        ViewUtils.setGone(binding.includeInfo.layoutInfoRoot, !isVisible)
        detailsVisible = isVisible
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on to the shared permission helper, with null as the last argument.
        PermissionHelper.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this@MovieDetailActivity, null
        )
    }

    /**
     * Android calls this only for changes the activity declares it handles itself; recreate() then
     * rebuilds the screen from the same intent, and the trailer player is lost.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        recreate()
    }

    override fun onResume() {
        super.onResume()
        when {
            DeviceUtils.isTv(this@MovieDetailActivity) -> {
                binding.tvPlay?.isFocusable = true
                binding.tvPlay?.requestFocus()
            }
            else -> {
                // Outside TV mode, focus goes to the play layout and both ad containers are hidden
                // each time the screen resumes.
                binding.includeFavPlaylistTrailerLayout?.layoutPlay?.isFocusable = true
                binding.includeFavPlaylistTrailerLayout?.layoutPlay?.requestFocus()

                binding.rlAds?.visibility = View.GONE
                binding.rlAds2?.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.btnTrailer, R.id.layoutWatchTrailer -> {
                // Trailer playback opens a separate player activity with the trailer id as an
                // extra; if there is none, a 3000 ms error toast appears, but only when the
                // message resource is not empty.
                if (!streamModel?.trailer.isNullOrEmpty()) {
                    Intent(this, YouTubePlayerActivity::class.java)
                        .putExtra("youtube_trailer", streamModel?.trailer).also {
                            startActivity(it)
                        }
                } else {
                    val message = getString(R.string.no_trailer_error)
                    if (message.isNotEmpty()) {
                        ToastHelper.create(3000, ToastHelper.TYPE_ERROR, this, message).show()
                    }
                }
            }

            // Both back icons go through the dispatcher, so the callback's hide-or-finish rule
            // applies to them too.
            R.id.ivBack, R.id.ivMainBack -> onBackPressedDispatcher.onBackPressed()

            R.id.ivFavouriteHeart, R.id.layoutFavourite ->
                viewModel.toggleFavourite(isFavourite, streamModel)

            R.id.ivPlay, R.id.layoutPlay, R.id.tvPlay -> streamModel?.let {
                // One observer at a time, and it is not handed the previous play's address.
                viewModel.playback.removeObservers(this)
                // LiveData hands its current value to a new observer right away, so the value is
                // cleared before observing.
                viewModel.playback.value = ""
                ViewUtils.observe(viewModel.playback, this, PlaybackObserver(this, 0))

                // A missing stream id is sent as an empty string.
                viewModel.playMovie(it.streamId ?: "")
            }

            R.id.layoutDownload -> streamModel?.let {
                // The third argument is passed as null.
                downloadHelper.download(
                    this@MovieDetailActivity,
                    it,
                    null
                )
            }

            R.id.layoutInfo -> {
                detailsVisible = !detailsVisible
                setDetailsVisible(detailsVisible)
            }

            R.id.layoutPlaylist, R.id.tvPlayList -> streamModel?.let {
                // The last two arguments are passed as null.
                dialogManager.showPlaylistDialog(
                    this@MovieDetailActivity,
                    it, null, null
                )
            }

        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
