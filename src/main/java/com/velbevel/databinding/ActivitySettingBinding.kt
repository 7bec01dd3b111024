/*
 * Holds typed references to every control of the settings screen: save buttons, feature
 * checkboxes, radio groups with their buttons, EPG URL and user-agent inputs, a spinner and ad
 * containers. The radio groups cover decoder, stream format, cast type, time format, EPG source
 * and dashboard layout. The binding only stores views; reading and saving the settings is done by
 * whatever uses it. The nullable fields may be null and must be checked before use. Most
 * parameters are CheckBox or RadioButton, so a swapped argument still compiles but binds the wrong
 * control.
 */
package com.velbevel.databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import databinding.AppBarBinding

/**
 * Binding of activity_setting, built by SettingInflater. Many parameters share a type, so their
 * order is the inflater's argument order.
 */
class ActivitySettingBinding(
    private val rootView: View,
    val buttonSaveEPG: Button,
    val buttonUserAgentSave: Button,
    val checkboxAppLockFingerprint: CheckBox?,
    val checkboxAutoBoot: CheckBox,
    val checkboxAutoNextMovies: CheckBox,
    val checkboxAutoNextSeries: CheckBox,
    val checkboxAutoPlayMovieTrailer: CheckBox?,
    val checkboxAutoPlaySeriesTrailer: CheckBox?,
    val checkboxAutoUpdate: CheckBox,
    val checkboxCastRedirection: CheckBox,
    val checkboxChannelLastPlay: CheckBox,
    val checkboxEnableMovieYoutubeTrailer: CheckBox?,
    val checkboxEnableSeriesYoutubeTrailer: CheckBox?,
    val checkboxEpgEnableHide: CheckBox,
    val checkboxEpgProgressBar: CheckBox,
    val checkboxFavLive: CheckBox,
    val checkboxFavMovie: CheckBox,
    val checkboxFavSeries: CheckBox,
    val checkboxHideAllLiveCat: CheckBox,
    val checkboxHideCounts: CheckBox,
    val checkboxHideLiveName: CheckBox,
    val checkboxHideLiveTv: CheckBox,
    val checkboxHideMovieName: CheckBox,
    val checkboxHideMovieViewCat: CheckBox,
    val checkboxHideSeriesName: CheckBox,
    val checkboxHideSeriesViewCat: CheckBox,
    val checkboxHideUnCategoryLive: CheckBox,
    val checkboxHideUnCategoryMovies: CheckBox,
    val checkboxHideUnCategorySeries: CheckBox,
    val checkboxLiveCat: CheckBox,
    val checkboxMovieCat: CheckBox,
    val checkboxMovieTrailerControls: CheckBox?,
    val checkboxOpenGL: CheckBox,
    val checkboxOpenSL: CheckBox,
    val checkboxParental: CheckBox,
    val checkboxRecentWatchLive: CheckBox,
    val checkboxRecentWatchMovie: CheckBox,
    val checkboxRecentWatchSeries: CheckBox,
    val checkboxResumeStartOver: CheckBox,
    val checkboxSeriesCat: CheckBox,
    val checkboxSeriesTrailerControls: CheckBox?,
    val checkboxSubtitle: CheckBox,
    val checkboxUseUserAgent: CheckBox,
    val constraintLayoutUserAgent: ConstraintLayout,
    val editTextEpgUrl: EditText,
    val editTextUserAgent: EditText,
    val epgLayout: ConstraintLayout,
    val appBar: AppBarBinding,
    val layoutMovieTrailer: LinearLayout?,
    val layoutSeriesTrailer: LinearLayout?,
    val llChromeCastStreamFormat: LinearLayout,
    val llEPGUrl: LinearLayout,
    val llStreamFormat: LinearLayout,
    val radio12: RadioButton,
    val radio24: RadioButton,
    val radioCastGroup: RadioGroup,
    val radioCastM3u8: RadioButton,
    val radioCastMpd: RadioButton?,
    val radioCastTs: RadioButton,
    val radioCastType: RadioGroup?,
    val radioChromeCastOnly: RadioButton?,
    val radioDefaultCast: RadioButton,
    val radioDefaultStream: RadioButton,
    val radioExternalEpg: RadioButton,
    val radioGroupDecoder: RadioGroup,
    val radioGroupEPG: RadioGroup,
    val radioGroupStreamFormat: RadioGroup,
    val radioGroupTimeFormat: RadioGroup,
    val radioHardwareDecode: RadioButton,
    val radioInternal: RadioButton,
    val radioLiveDashboard: RadioGroup,
    val radioLiveHorizontally: RadioButton,
    val radioLiveOnlyCat: RadioButton,
    val radioLiveVertically: RadioButton,
    val radioM3u8: RadioButton,
    val radioMovieDashboard: RadioGroup,
    val radioMovieHorizontally: RadioButton,
    val radioMovieOnlyCat: RadioButton,
    val radioMovieVertically: RadioButton,
    val radioMpd: RadioButton,
    val radioOtherCast: RadioButton?,
    val radioSeriesDashboard: RadioGroup,
    val radioSeriesHorizontally: RadioButton,
    val radioSeriesOnlyCat: RadioButton,
    val radioSeriesVertically: RadioButton,
    val radioSoftwareDecoder: RadioButton,
    val radioTs: RadioButton,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val selectCastTypeText: TextView?,
    val epgSpinner: Spinner,
    val textEpgUrl: TextView,
) : ViewBinding {

    // Returns the root exactly as passed in. Every field is a val, so a re-inflated layout needs a
    // new binding rather than an update of this one.
    override fun getRoot(): View = rootView
}
