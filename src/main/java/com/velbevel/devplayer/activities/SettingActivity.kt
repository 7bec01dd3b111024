/*
 * Builds the settings screen. Each control is restored from values stored through AppPrefs, and
 * only then does it get a listener from the ui package that reacts to later changes. Values are
 * read in two ways. Some come from AppPrefs.prefs, which may be null, with an elvis fallback.
 * Others come from the AppPrefs.getBoolean and getInt helpers with a default. setupToolbar sets up
 * the app bar and hides the user-agent and category controls. setupSettings restores and wires
 * every group, and in a few places it shows or hides whole sections based on stored flags.
 * onResume refreshes the ads and the app info text on every return to the screen.
 */
package com.velbevel.devplayer.activities

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioGroup
import androidx.biometric.BiometricManager
import androidx.core.content.edit
import com.velbevel.databinding.ActivitySettingBinding
import com.hardy.stream.R
import utils.AppInfoProvider
import utils.ButtonFocusListener
import utils.DeviceUtils
import listeners.FocusHighlightListener
import prefs.AppPrefs
import ui.ActivityFocusClickListener
import ui.BaseBindingActivity2
import ui.SettingsToggleListener
import ui.CastFormatListener
import ui.CastTypeListener
import ui.ContentToggleListener
import ui.DashboardViewListener
import ui.DisplayToggleListener
import ui.EpgUrlSaveListener
import ui.FeatureToggleListener
import ui.GeneralToggleListener
import ui.MovieTrailerToggleListener
import ui.RadioOptionListener
import ui.RadioSelectionListener
import ui.SeriesTrailerToggleListener
import ui.UserAgentSaveListener
import extensions.ViewUtils

/**
 * Every method reads views through requireBinding, so each one assumes the binding supplied to the
 * base class already exists when it runs.
 */
class SettingActivity : BaseBindingActivity2<ActivitySettingBinding>(SettingInflater) {

    /**
     * Runs on every resume, not once, so the two ad containers and the app bar's version and name
     * are refreshed each time the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        showAds(requireBinding().rlAds, requireBinding().rlAds2)

        val appVersion = requireBinding().appBar.tvInfo
        val appName = requireBinding().appBar.tvAppName

        // appVersion and appName are used through safe calls, so a null view simply skips its
        // text.
        appVersion?.text=AppInfoProvider.getAppVersion()
        appName?.text =AppInfoProvider.getAppName()
    }

    /**
     * Nothing here is observed; every control takes its value once, in setupSettings.
     */
    override fun setupObservers() {}

    /**
     * Sets the title and back handler, then hides the user-agent section, its checkbox and the
     * three category checkboxes. setupSettings still restores those controls and attaches their
     * listeners, so they keep their stored values while not shown.
     */
    override fun setupToolbar() {
        requireBinding().appBar.apply {
            tvTitle.text = getString(R.string.settings)
            ivBack.setOnClickListener(ActivityFocusClickListener(9, this@SettingActivity))
        }

        ViewUtils.setVisible(requireBinding().constraintLayoutUserAgent, false)
        ViewUtils.setVisible(requireBinding().checkboxUseUserAgent, false)
        ViewUtils.hide(requireBinding().checkboxLiveCat, true)
        ViewUtils.hide(requireBinding().checkboxMovieCat, true)
        ViewUtils.hide(requireBinding().checkboxSeriesCat, true)
    }

    @JvmField
    val focusScale = 1.05f

    /**
     * For most controls the stored value is applied before the listener is attached, so restoring
     * a control is not reported to its own listener. Moving a listener above its restore line
     * would change that.
     */
    override fun setupSettings() {
        // "SamplePlayer" is used both when the key is missing and when prefs itself is null.
        requireBinding().editTextUserAgent.setText(
            AppPrefs.prefs?.getString("userAgent", "SamplePlayer")
                ?: "SamplePlayer"
        )
        requireBinding().buttonUserAgentSave.setOnClickListener(UserAgentSaveListener(0, this, requireBinding()))

        // The closed spinner uses simple_spinner_item, and the open list uses simple_list_item_1,
        // set on the next line.
        val epgAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.epg_time_shift_array)
        )

        epgAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
        requireBinding().epgSpinner.adapter = epgAdapter

        // Maps the stored offset to index offset + 12; for example "-3" gives 9 and "+5" gives 17.
        // "0" (the default), a null prefs, and any text not listed, such as "5" without a sign,
        // all select index 12.
        val shiftTime = AppPrefs.prefs?.getString("epg_time_shift", "0")
        requireBinding().epgSpinner.setSelection(
            when (shiftTime) {
                "-12" -> 0
                "-11" -> 1
                "-10" -> 2
                "-9" -> 3
                "-8" -> 4
                "-7" -> 5
                "-6" -> 6
                "-5" -> 7
                "-4" -> 8
                "-3" -> 9
                "-2" -> 10
                "-1" -> 11
                "+1" -> 13
                "+2" -> 14
                "+3" -> 15
                "+4" -> 16
                "+5" -> 17
                "+6" -> 18
                "+7" -> 19
                "+8" -> 20
                "+9" -> 21
                "+10" -> 22
                "+11" -> 23
                "+12" -> 24
                else -> 12
            }
        )

        // Stores the item's text, not its position, so a round trip works only while the entries
        // of epg_time_shift_array match the strings in the when above. With a null parent the
        // stored text is "null", which the when reads back as index 12.
        requireBinding().epgSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                val value = parent?.getItemAtPosition(pos).toString()
                AppPrefs.prefs?.edit {
                    putString("epg_time_shift", value)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }

        // Only an exact "HH:mm" checks radio24; the default "hh:mm a" and any other pattern check
        // radio12.
        val timeFormat = AppPrefs.prefs?.getString("time_format", "hh:mm a") ?: "hh:mm a"
        if (timeFormat == "HH:mm") requireBinding().radio24.isChecked = true else requireBinding().radio12.isChecked = true
        requireBinding().radioGroupTimeFormat.setOnCheckedChangeListener { _, checkedId ->
            AppPrefs.prefs?.edit {
                // Any id other than radio12, including -1 if the group is cleared, stores "HH:mm".
                val selectedTimeFormat = if (checkedId == R.id.radio12) "hh:mm a" else "HH:mm"
                putString("time_format", selectedTimeFormat)
            }
        }

        requireBinding().checkboxAutoBoot.isChecked = AppPrefs.getBoolean("autoBootEnable", true)
        requireBinding().checkboxAutoBoot.setOnCheckedChangeListener(SettingsToggleListener(3))

        // The fingerprint option is considered only when lockLol is true and DeviceUtils does not
        // report the lock as unavailable; otherwise the checkbox is hidden in the else branch.
        val lockLol = AppPrefs.getBoolean("lockLol", true)
        if (lockLol && !DeviceUtils.isFingerprintLockUnavailable(this@SettingActivity)) {
            // Only the visibility depends on BiometricManager returning BIOMETRIC_SUCCESS. The
            // checked state and listener below are applied either way, so a hidden checkbox still
            // holds appFingerprintLock.
            if(BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS){
                ViewUtils.setVisible(requireBinding().checkboxAppLockFingerprint, true)
            }else{
                ViewUtils.setVisible(requireBinding().checkboxAppLockFingerprint, false)
            }
            requireBinding().checkboxAppLockFingerprint?.isChecked = AppPrefs.getBoolean("appFingerprintLock",false)
            requireBinding().checkboxAppLockFingerprint?.setOnCheckedChangeListener(FeatureToggleListener(2))
        } else {
            requireBinding().checkboxAppLockFingerprint?.let { ViewUtils.hide(it, true) }
        }

        requireBinding().checkboxParental.isChecked = AppPrefs.getBoolean("hideParentalLockedCat", true)
        requireBinding().checkboxParental.setOnCheckedChangeListener(GeneralToggleListener(2))

        requireBinding().checkboxAutoUpdate.isChecked = AppPrefs.getBoolean("autoDataUpdateEnable", true)
        requireBinding().checkboxAutoUpdate.setOnCheckedChangeListener(ContentToggleListener(3))

        requireBinding().checkboxHideCounts.isChecked=AppPrefs.getBoolean("hideItemCounts", false)
        requireBinding().checkboxHideCounts.setOnCheckedChangeListener(DisplayToggleListener(2))

        // The same FocusHighlightListener with focusScale is attached to ten radios in the cast,
        // stream, time-format and decoder groups. radioCastMpd, radioMpd, the EPG radios and the
        // dashboard radios get none here.
        requireBinding().radioDefaultCast.apply {
            setOnFocusChangeListener(FocusHighlightListener(this, focusScale, null))
        }
        requireBinding().radioCastTs.apply {
            setOnFocusChangeListener(FocusHighlightListener(this, focusScale, null))
        }
        requireBinding().radioCastM3u8.apply {
            setOnFocusChangeListener(FocusHighlightListener(this, focusScale, null))
        }
        requireBinding().radioDefaultStream.apply {
            setOnFocusChangeListener(FocusHighlightListener(this, focusScale, null))
        }
        requireBinding().radioTs.apply {
            setOnFocusChangeListener(FocusHighlightListener(this, focusScale, null))
        }
        requireBinding().radioM3u8.apply {
            setOnFocusChangeListener(FocusHighlightListener(this, focusScale, null))
        }
        requireBinding().radio12.apply {
            setOnFocusChangeListener(FocusHighlightListener(this, focusScale, null))
        }
        requireBinding().radio24.apply {
            setOnFocusChangeListener(FocusHighlightListener(this, focusScale, null))
        }
        requireBinding().radioHardwareDecode.apply {
            setOnFocusChangeListener(FocusHighlightListener(this, focusScale, null))
        }
        requireBinding().radioSoftwareDecoder.apply {
            setOnFocusChangeListener(FocusHighlightListener(this, focusScale, null))
        }
        // The user-agent save button gets ButtonFocusListener instead of the radio highlight.
        requireBinding().buttonUserAgentSave.apply {
            setOnFocusChangeListener(ButtonFocusListener(this, this@SettingActivity, false))
        }


        //EPG settings
        requireBinding().radioInternal.text = "${getString(R.string.epg)} ${getString(R.string.internal)}"
        requireBinding().radioExternalEpg.text = "${getString(R.string.epg)} ${getString(R.string.external)}"

        // Both radios are set explicitly, so exactly one starts checked. A missing key or a null
        // prefs means external.
        val externalEPG= AppPrefs.prefs?.getBoolean("external_epg", true)?: true
        if(externalEPG){
            requireBinding().radioInternal.isChecked=false
            requireBinding().radioExternalEpg.isChecked=true

        }else{
            requireBinding().radioInternal.isChecked=true
            requireBinding().radioExternalEpg.isChecked=false
        }
        // Stores true only when the checked id is radioExternalEpg; radioInternal, or -1 from a
        // cleared group, stores false.
        requireBinding().radioGroupEPG.setOnCheckedChangeListener{ _: RadioGroup?, checkedId: Int ->
            AppPrefs.prefs?.edit{
                putBoolean("external_epg", checkedId==R.id.radioExternalEpg)
            }
        }

        // Both EPG checkboxes default to true when the key is missing or prefs is null.
        val hideEpg = AppPrefs.prefs?.getBoolean("hideEpg", true) ?: true
        requireBinding().checkboxEpgEnableHide.isChecked = hideEpg
        requireBinding().checkboxEpgEnableHide.setOnCheckedChangeListener(SettingsToggleListener(1))

        val hideEpgProgressbar = AppPrefs.prefs?.getBoolean("hideEpgProgressbar", true) ?: true
        requireBinding().checkboxEpgProgressBar.isChecked=hideEpgProgressbar
        requireBinding().checkboxEpgProgressBar.setOnCheckedChangeListener(GeneralToggleListener(0))

        // Shows an empty field when no URL is stored or prefs is null.
        requireBinding().editTextEpgUrl.setText(
            AppPrefs.prefs?.getString("epg_url", "")?:""
        )
        // Focus feedback is attached whether or not editing is allowed; only the click handler
        // below depends on isEpgUrlEditable.
        requireBinding().buttonSaveEPG.apply {
            setOnFocusChangeListener(ButtonFocusListener(this, this@SettingActivity, false))
        }

        // When the URL is not editable, the label and row are hidden and the button gets no click
        // listener, so the restored URL cannot be saved from this screen.
        val epgUrlEditable = DeviceUtils.isEpgUrlEditable()
        if (epgUrlEditable){
            requireBinding().buttonSaveEPG.apply {
                setOnClickListener(EpgUrlSaveListener(0, requireBinding(), this@SettingActivity))
            }
            ViewUtils.setVisible(requireBinding().textEpgUrl, true)
            ViewUtils.setVisible(requireBinding().llEPGUrl, true)
        }else{
            ViewUtils.hide(requireBinding().textEpgUrl, true)
            ViewUtils.hide(requireBinding().llEPGUrl, true)
        }

        requireBinding().checkboxResumeStartOver.isChecked =
            AppPrefs.prefs?.getBoolean("resumeEnable", true) ?: true
        requireBinding().checkboxResumeStartOver.setOnCheckedChangeListener(FeatureToggleListener(4))

        // Defaults to ".m3u8". The values ".ts", ".m3u8" and ".mpd" each check their radio, and
        // anything else checks radioDefaultCast. radioCastMpd is nullable in the binding, so with
        // ".mpd" stored and no such view, no cast radio starts checked.
        when (AppPrefs.prefs?.getString("cast_live_format", ".m3u8") ?: ".m3u8") {
            ".ts" -> {
                requireBinding().radioCastTs.isChecked = true
            }
            ".m3u8" -> {
                requireBinding().radioCastM3u8.isChecked = true
            }
            ".mpd" -> {
                requireBinding().radioCastMpd?.isChecked = true
            }
            else -> {
                requireBinding().radioDefaultCast.isChecked = true
            }
        }
        requireBinding().radioCastGroup.setOnCheckedChangeListener(CastFormatListener())

        // The two radios take castType and its negation, each read separately with true as the
        // fallback. With a null prefs, Chromecast-only is checked and the other option is not.
        requireBinding().radioChromeCastOnly?.isChecked =
            AppPrefs.prefs?.getBoolean("castType", true) ?: true
        requireBinding().radioOtherCast?.isChecked =
            !(AppPrefs.prefs?.getBoolean("castType", true) ?: true)

        // The state and listener are set even though the group and its label are made GONE on the
        // next lines, so the stored castType is kept without being shown.
        requireBinding().radioCastType?.setOnCheckedChangeListener(CastTypeListener())
        requireBinding().selectCastTypeText?.visibility = View.GONE
        requireBinding().radioCastType?.visibility = View.GONE



        // Shown unconditionally here but hidden again further down when isLiveTvHidden is true;
        // that later hide must stay after this line to take effect.
        ViewUtils.setVisible(requireBinding().llStreamFormat, true)
        // Defaults to ".ts". The values ".ts", ".mpd" and ".m3u8" check their radio, and any other
        // value checks radioDefaultStream.
        when (AppPrefs.prefs?.getString("live_format", ".ts") ?: ".ts") {
            ".ts" -> {
                requireBinding().radioTs.isChecked = true
            }
            ".mpd" -> {
                requireBinding().radioMpd.isChecked = true
            }
            ".m3u8" -> {
                requireBinding().radioM3u8.isChecked = true
            }
            else -> {
                requireBinding().radioDefaultStream.isChecked = true
            }
        }
        requireBinding().radioGroupStreamFormat.setOnCheckedChangeListener(RadioOptionListener(0))

        requireBinding().checkboxCastRedirection.isChecked =
            AppPrefs.getBoolean("isRedirectionCastEnable", true)
        requireBinding().checkboxCastRedirection.setOnCheckedChangeListener(DisplayToggleListener(3))

        requireBinding().checkboxOpenSL.isChecked = AppPrefs.getBoolean("OpenSLES", true)
        requireBinding().checkboxOpenSL.setOnCheckedChangeListener(FeatureToggleListener(3))

        requireBinding().checkboxOpenGL.isChecked= AppPrefs.getBoolean("openGLPixelFormat", true)
        requireBinding().checkboxOpenGL.setOnCheckedChangeListener(SettingsToggleListener(4))

        requireBinding().checkboxSubtitle.isChecked = AppPrefs.getBoolean("subTitleEnable", true)
        requireBinding().checkboxSubtitle.setOnCheckedChangeListener(GeneralToggleListener(3))

        requireBinding().checkboxUseUserAgent.isChecked = AppPrefs.getBoolean("useUserAgent", false)
        requireBinding().checkboxUseUserAgent.setOnCheckedChangeListener(ContentToggleListener(4))

        // A missing key counts as true, so hardware decoding starts checked unless false was
        // stored.
        val decoder = AppPrefs.getBoolean("decoder", true)
        if (decoder) {
            requireBinding().radioHardwareDecode.isChecked=true
        } else {
            requireBinding().radioSoftwareDecoder.isChecked= true
        }
        requireBinding().radioGroupDecoder.setOnCheckedChangeListener(RadioOptionListener(1))

        // Restored even though setupToolbar hid checkboxLiveCat.
        requireBinding().checkboxLiveCat.isChecked = AppPrefs.getBoolean("live_type", false)
        requireBinding().checkboxHideLiveTv.isChecked = AppPrefs.isLiveTvHidden()

        val hideAllLiveCat = AppPrefs.getBoolean("hideAllLiveCat", false)
        requireBinding().checkboxHideAllLiveCat.isChecked=hideAllLiveCat

        val hideUnCategoryLive = AppPrefs.getBoolean("hideUnCategoryLiveEnable", false)
        requireBinding().checkboxHideUnCategoryLive.isChecked=hideUnCategoryLive

        val autoPlayLiveChannelt = AppPrefs.getBoolean("auto_play_live_channel", false)
        requireBinding().checkboxChannelLastPlay.isChecked=autoPlayLiveChannelt

        val hideRecentWatchLive = AppPrefs.getBoolean("hideRecentWatchLive", false)
        requireBinding().checkboxRecentWatchLive.isChecked=hideRecentWatchLive

        val hideFavLive = AppPrefs.getBoolean("hideFavLive", false)
        requireBinding().checkboxFavLive.isChecked=hideFavLive

        val hideLiveName = AppPrefs.getBoolean("isHideLiveName", false)
        requireBinding().checkboxHideLiveName.isChecked=hideLiveName

        // The eight live-section checkboxes above are all restored before any of their listeners
        // is attached.
        requireBinding().checkboxFavLive.setOnCheckedChangeListener(GeneralToggleListener(6))
        requireBinding().checkboxHideUnCategoryLive.setOnCheckedChangeListener(ContentToggleListener(7))
        requireBinding().checkboxRecentWatchLive.setOnCheckedChangeListener(DisplayToggleListener(5))
        requireBinding().checkboxLiveCat.setOnCheckedChangeListener(FeatureToggleListener(6))
        requireBinding().checkboxChannelLastPlay.setOnCheckedChangeListener(SettingsToggleListener(8))
        requireBinding().checkboxHideAllLiveCat.setOnCheckedChangeListener(GeneralToggleListener(7))
        requireBinding().checkboxHideLiveTv.setOnCheckedChangeListener(ContentToggleListener(8))
        requireBinding().checkboxHideLiveName.setOnCheckedChangeListener(DisplayToggleListener(6))

        // A stored 2 (also the default) checks vertical, 3 checks categories-only, and any other
        // value, for example 1, checks horizontal.
        when (AppPrefs.getInt("liveDashboardView", 2)) {
            2 -> { requireBinding().radioLiveVertically.isChecked=true }
            3 -> {requireBinding().radioLiveOnlyCat.isChecked=true  }
            else ->  requireBinding().radioLiveHorizontally.isChecked=true
        }
        requireBinding().radioLiveDashboard.setOnCheckedChangeListener(RadioSelectionListener(1))

        // Hides the stream format, Chromecast format and EPG sections when live TV is hidden,
        // overriding the earlier setVisible on llStreamFormat.
        if(AppPrefs.isLiveTvHidden()){
            ViewUtils.hide(requireBinding().llStreamFormat, true)
            ViewUtils.hide(requireBinding().llChromeCastStreamFormat, true)
            ViewUtils.hide(requireBinding().epgLayout, true)
        }

        // Like checkboxLiveCat, this checkbox was hidden in setupToolbar but still gets its stored
        // state.
        requireBinding().checkboxSeriesCat.isChecked = AppPrefs.getBoolean("seriesType", false)

        val hideAllSeriesCat = AppPrefs.getBoolean("hideAllSeriesCat",false)
        requireBinding().checkboxHideSeriesViewCat.isChecked=hideAllSeriesCat

        val hideUnCategorySeries = AppPrefs.getBoolean("hideUnCategorySeriesEnable", false)
        requireBinding().checkboxHideUnCategorySeries.isChecked=hideUnCategorySeries

        val hideRecentWatchSeries = AppPrefs.getBoolean("hideRecentWatchSeries", false)
        requireBinding().checkboxRecentWatchSeries.isChecked=hideRecentWatchSeries

        val hideFavSeries = AppPrefs.getBoolean("hideFavSeries", false)
        requireBinding().checkboxFavSeries.isChecked=hideFavSeries

        val hideSeriesName = AppPrefs.getBoolean("isHideSeriesName",false)
        requireBinding().checkboxHideSeriesName.isChecked=hideSeriesName

        val autoPlayNextSeries = AppPrefs.getBoolean("auto_play_next_series", true)
        requireBinding().checkboxAutoNextSeries.isChecked=autoPlayNextSeries

        // The series checkboxes are restored above before any of their listeners is attached here.
        requireBinding().checkboxFavSeries.setOnCheckedChangeListener(SettingsToggleListener(5))
        requireBinding().checkboxHideUnCategorySeries.setOnCheckedChangeListener(ContentToggleListener(5))
        requireBinding().checkboxRecentWatchSeries.setOnCheckedChangeListener(DisplayToggleListener(4))
        requireBinding().checkboxSeriesCat.setOnCheckedChangeListener(FeatureToggleListener(5))
        requireBinding().checkboxHideSeriesViewCat.setOnCheckedChangeListener(SettingsToggleListener(6))
        requireBinding().checkboxHideSeriesName.setOnCheckedChangeListener(GeneralToggleListener(5))
        requireBinding().checkboxAutoNextSeries.setOnCheckedChangeListener(ContentToggleListener(6))

        // Same mapping as the live dashboard, read from seriesDashboardContentView: 2 or missing
        // is vertical, 3 is categories-only, and anything else is horizontal.
        when (AppPrefs.getInt("seriesDashboardContentView", 2)) {
            2 -> { requireBinding().radioSeriesVertically.isChecked=true }
            3 -> { requireBinding().radioSeriesOnlyCat.isChecked=true }
            else -> { requireBinding().radioSeriesHorizontally.isChecked=true }
        }
        requireBinding().radioSeriesDashboard.setOnCheckedChangeListener(RadioOptionListener(2))

        val isSeriesLocked = AppPrefs.getBoolean("lockLol", true)
        // The whole series trailer section is hidden unconditionally, yet its checkboxes below are
        // still restored and given listeners.
        ViewUtils.setVisible(requireBinding().layoutSeriesTrailer,false)

        requireBinding().checkboxEnableSeriesYoutubeTrailer?.isChecked = AppPrefs.getBoolean("enableSeriesTrailer", false)

        var seriesTrailerEnabled = AppPrefs.getBoolean("enableSeriesTrailer", false)

        // These two checkboxes are shown or hidden from the stored enableSeriesTrailer flag once,
        // at setup. Unlike the other checkboxes, the enable checkbox's listener is given the
        // activity itself.
        ViewUtils.setVisible(requireBinding().checkboxAutoPlaySeriesTrailer,seriesTrailerEnabled)
        ViewUtils.setVisible(requireBinding().checkboxSeriesTrailerControls,seriesTrailerEnabled)

        requireBinding().checkboxEnableSeriesYoutubeTrailer?.apply {
            setOnCheckedChangeListener(SeriesTrailerToggleListener(this@SettingActivity))
        }
        requireBinding().checkboxAutoPlaySeriesTrailer?.isChecked = AppPrefs.getBoolean("autoPlaySeriesTrailer", false)
        requireBinding().checkboxAutoPlaySeriesTrailer?.apply {
            setOnCheckedChangeListener(SettingsToggleListener(7))
        }
        requireBinding().checkboxSeriesTrailerControls?.isChecked = AppPrefs.getBoolean("showSeriesTrailerControls", false)
        requireBinding().checkboxSeriesTrailerControls?.apply {
            setOnCheckedChangeListener(GeneralToggleListener(4))
        }

        // checkboxMovieCat was also hidden in setupToolbar but keeps its stored value.
        requireBinding().checkboxMovieCat.isChecked = AppPrefs.getBoolean("movieType", false)

        val hideAllMovieCat = AppPrefs.getBoolean("hideAllMovieCat", false)
        requireBinding().checkboxHideMovieViewCat.isChecked=hideAllMovieCat

        val hideRecentWatchMovie = AppPrefs.getBoolean("hideRecentWatchMovie", false)
        requireBinding().checkboxRecentWatchMovie.isChecked=hideRecentWatchMovie

        val hideUnCategoryMovies = AppPrefs.getBoolean("hideUnCategoryMovieEnable", false)
        requireBinding().checkboxHideUnCategoryMovies.isChecked=hideUnCategoryMovies

        val hideFavMovie = AppPrefs.getBoolean("hideFavMovie", false)
        requireBinding().checkboxFavMovie.isChecked=hideFavMovie

        val hideMovieName = AppPrefs.getBoolean("isHideMovieName", false)
        requireBinding().checkboxHideMovieName.isChecked=hideMovieName

        // As with the live and series groups, every movie checkbox is restored before its listener
        // is attached.
        requireBinding().checkboxFavMovie.setOnCheckedChangeListener(ContentToggleListener(0))
        requireBinding().checkboxHideUnCategoryMovies.setOnCheckedChangeListener(FeatureToggleListener(0))
        requireBinding().checkboxRecentWatchMovie.setOnCheckedChangeListener(SettingsToggleListener(2))
        requireBinding().checkboxMovieCat.setOnCheckedChangeListener(GeneralToggleListener(1))
        requireBinding().checkboxHideMovieViewCat.setOnCheckedChangeListener(ContentToggleListener(1))
        requireBinding().checkboxHideMovieName.setOnCheckedChangeListener(DisplayToggleListener(1))

        // Unlike series auto-next, which defaults to true, movie auto-next defaults to false.
        val autoPlayNextMovies = AppPrefs.getBoolean("auto_play_next_movies", false)
        requireBinding().checkboxAutoNextMovies.isChecked=autoPlayNextMovies
        requireBinding().checkboxAutoNextMovies.setOnCheckedChangeListener(FeatureToggleListener(1))


        // Same mapping as the other dashboards, under movieDashboardContentView: 2 or missing is
        // vertical, 3 is categories-only, and other values are horizontal.
        when (AppPrefs.getInt("movieDashboardContentView", 2)) {
            2 -> {
                requireBinding().radioMovieVertically.isChecked=true
            }
            3 -> {
                requireBinding().radioMovieOnlyCat.isChecked=true
            }
            else -> {
                requireBinding().radioMovieHorizontally.isChecked=true
            }
        }
        requireBinding().radioMovieDashboard.setOnCheckedChangeListener(DashboardViewListener(0))

        val isMovieLocked = AppPrefs.getBoolean("lockLol", true)
        // The movie trailer section is hidden unconditionally, as the series one is.
        ViewUtils.setVisible(requireBinding().layoutMovieTrailer,false)

        requireBinding().checkboxEnableMovieYoutubeTrailer?.isChecked = AppPrefs.getBoolean("enableMovieTrailer", false)

        var movieTrailerEnabled = AppPrefs.getBoolean("enableMovieTrailer", false)

        // Visibility of the auto-play and controls checkboxes follows the stored
        // enableMovieTrailer flag at setup; the let blocks skip views that are null in the
        // binding.
        requireBinding().checkboxAutoPlayMovieTrailer?.let {
            ViewUtils.setVisible(it, movieTrailerEnabled)
        }
        requireBinding().checkboxMovieTrailerControls?.let {
            ViewUtils.setVisible(it, movieTrailerEnabled)
        }

        requireBinding().checkboxEnableMovieYoutubeTrailer?.apply {
            // The enable checkbox's listener receives the activity and 0, unlike the plain toggle
            // listeners used elsewhere.
            setOnCheckedChangeListener(MovieTrailerToggleListener(this@SettingActivity, 0))
        }
        requireBinding().checkboxAutoPlayMovieTrailer?.isChecked = AppPrefs.getBoolean("autoPlayMovieTrailer", false)
        requireBinding().checkboxAutoPlayMovieTrailer?.apply {
            setOnCheckedChangeListener(ContentToggleListener(2))
        }
        requireBinding().checkboxMovieTrailerControls?.isChecked = AppPrefs.getBoolean("showMovieTrailerControls", false)
        requireBinding().checkboxMovieTrailerControls?.apply {
            setOnCheckedChangeListener(DisplayToggleListener(0))
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
