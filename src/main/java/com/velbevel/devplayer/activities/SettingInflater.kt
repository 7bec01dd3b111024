/*
 * Turns the activity_setting layout into an ActivitySettingBinding in one pass: it inflates the
 * layout, looks up each view, and then hands all of them positionally to the binding constructor.
 * Views the screen cannot do without go through the member extension required, which stops at the
 * first absent one. The others go through ViewFinder.findChildViewById and reach the binding as
 * nullable fields, so code that uses the binding must check them. The object holds no state, so
 * the same instance can serve every activity that passes it as its inflating function.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import common.ViewFinder
import com.velbevel.databinding.ActivitySettingBinding
import databinding.AppBarBinding
import com.hardy.stream.R

/**
 * Builds ActivitySettingBinding by hand from activity_setting. As a Function1 object, it can be
 * passed directly as the inflating function, as in the BaseBindingActivity2 constructor.
 */
object SettingInflater : Function1<LayoutInflater, ActivitySettingBinding> {
    /**
     * Each call inflates a fresh tree and resolves every view before the binding is built, so a
     * returned binding never mixes views from two inflations. Lookups run top to bottom and the
     * first missing required id throws. Only that id is reported, even when several are absent, so
     * after adding it the next run may stop at another one.
     */
    override fun invoke(inflater: LayoutInflater): ActivitySettingBinding {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // any container here.
        val root = inflater.inflate(R.layout.activity_setting, null, false)
        ViewFinder.findChildViewById<ConstraintLayout>(root, R.id.adGroup)
        // required throws at once, naming the resource, when a view is missing. A layout without
        // any of these ids therefore fails here instead of later inside SettingActivity. Views
        // fetched with findChildViewById may be null and are passed on as nullable binding fields.
        val buttonSaveEPG = root.required<Button>(R.id.buttonSaveEPG)
        val buttonUserAgentSave = root.required<Button>(R.id.buttonUserAgentSave)
        // The view of id checkboxAppLockFingerprint is held under the shorter local appLock. It
        // may be null, so the app lock setting has to be null-checked wherever it is used.
        val appLock = ViewFinder.findChildViewById<CheckBox>(root, R.id.checkboxAppLockFingerprint)
        val autoBoot = root.required<CheckBox>(R.id.checkboxAutoBoot)
        // autoPlayMovie and autoPlaySerie hold the views of ids checkboxAutoNextMovies and
        // checkboxAutoNextSeries, so searching for the id names will not find these locals.
        val autoPlayMovie = root.required<CheckBox>(R.id.checkboxAutoNextMovies)
        val autoPlaySerie = root.required<CheckBox>(R.id.checkboxAutoNextSeries)
        // Every trailer view is optional: both trailer autoplay boxes, the YouTube trailer boxes,
        // the trailer control boxes, and layoutMovieTrailer and layoutSeriesTrailer. A layout
        // lacking any of them still binds, and the matching fields are null.
        val autoPlayMovieTrailer = ViewFinder.findChildViewById<CheckBox>(root, R.id.checkboxAutoPlayMovieTrailer)
        val autoPlaySeriesTrailer = ViewFinder.findChildViewById<CheckBox>(root, R.id.checkboxAutoPlaySeriesTrailer)
        val checkboxAutoUpdate = root.required<CheckBox>(R.id.checkboxAutoUpdate)
        val checkboxCastRedirection = root.required<CheckBox>(R.id.checkboxCastRedirection)
        val checkboxChannelLastPlay = root.required<CheckBox>(R.id.checkboxChannelLastPlay)
        val checkboxEnableMovieYoutubeTrailer = ViewFinder.findChildViewById<CheckBox>(root, R.id.checkboxEnableMovieYoutubeTrailer)
        val checkboxEnableSeriesYoutubeTrailer = ViewFinder.findChildViewById<CheckBox>(root, R.id.checkboxEnableSeriesYoutubeTrailer)
        val checkboxEpgEnableHide = root.required<CheckBox>(R.id.checkboxEpgEnableHide)
        val checkboxEpgProgressBar = root.required<CheckBox>(R.id.checkboxEpgProgressBar)
        // The favourite, recent watch and category boxes come in live, movie and series triples.
        // Every box is required and sits beside its siblings in the constructor call, where
        // swapping two boxes of a triple would still compile.
        val checkboxFavLive = root.required<CheckBox>(R.id.checkboxFavLive)
        val checkboxFavMovie = root.required<CheckBox>(R.id.checkboxFavMovie)
        val checkboxFavSeries = root.required<CheckBox>(R.id.checkboxFavSeries)
        // All hide boxes are required. checkboxHideAllLiveCat, checkboxHideCounts and
        // checkboxHideLiveTv stand alone, while the others repeat per section as Name, ViewCat and
        // UnCategory boxes.
        val checkboxHideAllLiveCat = root.required<CheckBox>(R.id.checkboxHideAllLiveCat)
        val checkboxHideCounts = root.required<CheckBox>(R.id.checkboxHideCounts)
        val checkboxHideLiveName = root.required<CheckBox>(R.id.checkboxHideLiveName)
        val checkboxHideLiveTv = root.required<CheckBox>(R.id.checkboxHideLiveTv)
        val checkboxHideMovieName = root.required<CheckBox>(R.id.checkboxHideMovieName)
        val checkboxHideMovieViewCat = root.required<CheckBox>(R.id.checkboxHideMovieViewCat)
        val checkboxHideSeriesName = root.required<CheckBox>(R.id.checkboxHideSeriesName)
        val checkboxHideSeriesViewCat = root.required<CheckBox>(R.id.checkboxHideSeriesViewCat)
        val checkboxHideUnCategoryLive = root.required<CheckBox>(R.id.checkboxHideUnCategoryLive)
        val checkboxHideUnCategoryMovies = root.required<CheckBox>(R.id.checkboxHideUnCategoryMovies)
        val checkboxHideUnCategorySeries = root.required<CheckBox>(R.id.checkboxHideUnCategorySeries)
        val checkboxLiveCat = root.required<CheckBox>(R.id.checkboxLiveCat)
        val checkboxMovieCat = root.required<CheckBox>(R.id.checkboxMovieCat)
        val checkboxMovieTrailerControls = ViewFinder.findChildViewById<CheckBox>(root, R.id.checkboxMovieTrailerControls)
        val checkboxOpenGL = root.required<CheckBox>(R.id.checkboxOpenGL)
        val checkboxOpenSL = root.required<CheckBox>(R.id.checkboxOpenSL)
        val checkboxParental = root.required<CheckBox>(R.id.checkboxParental)
        val checkboxRecentWatchLive = root.required<CheckBox>(R.id.checkboxRecentWatchLive)
        val checkboxRecentWatchMovie = root.required<CheckBox>(R.id.checkboxRecentWatchMovie)
        val checkboxRecentWatchSeries = root.required<CheckBox>(R.id.checkboxRecentWatchSeries)
        val checkboxResumeStartOver = root.required<CheckBox>(R.id.checkboxResumeStartOver)
        val checkboxSeriesCat = root.required<CheckBox>(R.id.checkboxSeriesCat)
        val checkboxSeriesTrailerControls = ViewFinder.findChildViewById<CheckBox>(root, R.id.checkboxSeriesTrailerControls)
        val checkboxSubtitle = root.required<CheckBox>(R.id.checkboxSubtitle)
        val checkboxUseUserAgent = root.required<CheckBox>(R.id.checkboxUseUserAgent)
        // The user agent views (checkboxUseUserAgent, this layout, editTextUserAgent and
        // buttonUserAgentSave) are all required, so a returned binding always holds every one of
        // them.
        val constraintLayoutUserAgent = root.required<ConstraintLayout>(R.id.constraintLayoutUserAgent)
        // Likewise the EPG URL views (editTextEpgUrl, llEPGUrl, textEpgUrl and buttonSaveEPG) are
        // all required.
        val editTextEpgUrl = root.required<EditText>(R.id.editTextEpgUrl)
        val editTextUserAgent = root.required<EditText>(R.id.editTextUserAgent)
        // The layout id is epgLayout, while the local is named constraintLayoutEpg. Only the
        // argument position below decides which binding field it fills.
        val constraintLayoutEpg = root.required<ConstraintLayout>(R.id.epgLayout)
        // The app bar comes from an include. Its root is bound separately with AppBarBinding, so
        // its children are reached through appBar.
        val appBarView = root.required<View>(R.id.includeAppBar)
        // appBar is a binding object, not a View, and it takes the constructor slot right after
        // constraintLayoutEpg.
        val appBar = AppBarBinding.bind(appBarView)
        // The result is not kept. The call only asserts that the layout contains this id, and it
        // throws otherwise. The same holds for every other required call whose value is dropped.
        root.required<LinearLayout>(R.id.lTimeFormat)
        val layoutMovieTrailer = ViewFinder.findChildViewById<LinearLayout>(root, R.id.layoutMovieTrailer)
        val layoutSeriesTrailer = ViewFinder.findChildViewById<LinearLayout>(root, R.id.layoutSeriesTrailer)
        root.required<LinearLayout>(R.id.llBuiltPlayerSetting)
        val llChromeCastStreamFormat = root.required<LinearLayout>(R.id.llChromeCastStreamFormat)
        val llEPGUrl = root.required<LinearLayout>(R.id.llEPGUrl)
        root.required<LinearLayout>(R.id.llGeneralSetting)
        root.required<View>(R.id.ll_liveCustomisation)
        val llStreamFormat = root.required<LinearLayout>(R.id.llStreamFormat)
        ViewFinder.findChildViewById<ImageView>(root, R.id.movieLockIcon)
        root.required<View>(R.id.movieViewCustomisation)
        // The time format buttons and their group radioGroupTimeFormat are separate binding
        // fields. A caller can read either the group's checked id or each button's state.
        val radio12 = root.required<RadioButton>(R.id.radio12)
        val radio24 = root.required<RadioButton>(R.id.radio24)
        // The cast views mix both kinds of lookup. radioCastGroup, radioCastM3u8, radioCastTs and
        // radioDefaultCast must exist, while radioCastMpd, radioCastType, radioChromeCastOnly,
        // radioOtherCast and selectCastTypeText may be null in the binding.
        val radioCastGroup = root.required<RadioGroup>(R.id.radioCastGroup)
        val radioCastM3u8 = root.required<RadioButton>(R.id.radioCastM3u8)
        val radioCastMpd = ViewFinder.findChildViewById<RadioButton>(root, R.id.radioCastMpd)
        val radioCastTs = root.required<RadioButton>(R.id.radioCastTs)
        val radioCastType = ViewFinder.findChildViewById<RadioGroup>(root, R.id.radioCastType)
        val radioChromeCastOnly = ViewFinder.findChildViewById<RadioButton>(root, R.id.radioChromeCastOnly)
        val radioDefaultCast = root.required<RadioButton>(R.id.radioDefaultCast)
        ViewFinder.findChildViewById<RadioButton>(root, R.id.radio_default_player)
        val radioDefaultStream = root.required<RadioButton>(R.id.radioDefaultStream)
        val radioExternalEpg = root.required<RadioButton>(R.id.radioExternalEpg)
        // The decoder group and its two buttons, radioHardwareDecode and radioSoftwareDecoder, are
        // all required.
        val radioGroupDecoder = root.required<RadioGroup>(R.id.radioGroupDecoder)
        val radioGroupEPG = root.required<RadioGroup>(R.id.radioGroupEPG)
        ViewFinder.findChildViewById<RadioGroup>(root, R.id.radioGroupPlayer)
        val radioGroupStreamFormat = root.required<RadioGroup>(R.id.radioGroupStreamFormat)
        val radioGroupTimeFormat = root.required<RadioGroup>(R.id.radioGroupTimeFormat)
        val radioHardwareDecode = root.required<RadioButton>(R.id.radioHardwareDecode)
        val radioInternal = root.required<RadioButton>(R.id.radioInternal)
        // Despite the radio prefix, radioLiveDashboard is a RadioGroup, and so are
        // radioMovieDashboard and radioSeriesDashboard. In the call, each is followed by its own
        // Horizontally, OnlyCat and Vertically buttons.
        val radioLiveDashboard = root.required<RadioGroup>(R.id.radioLiveDashboard)
        val radioLiveHorizontally = root.required<RadioButton>(R.id.radioLiveHorizontally)
        val radioLiveOnlyCat = root.required<RadioButton>(R.id.radioLiveOnlyCat)
        val radioLiveVertically = root.required<RadioButton>(R.id.radioLiveVertically)
        // radioM3u8, radioMpd and radioTs are all required, unlike their cast counterparts, where
        // radioCastMpd is optional. Both sets are RadioButton, so mixing them up in the call still
        // compiles.
        val radioM3u8 = root.required<RadioButton>(R.id.radioM3u8)
        val radioMovieDashboard = root.required<RadioGroup>(R.id.radioMovieDashboard)
        val radioMovieHorizontally = root.required<RadioButton>(R.id.radioMovieHorizontally)
        // movieOnlyCat and movieVertically hold radioMovieOnlyCat and radioMovieVertically. In the
        // constructor call they sit between radioMovieHorizontally and radioMpd, and their shorter
        // names must not pull them out of that place.
        val movieOnlyCat = root.required<RadioButton>(R.id.radioMovieOnlyCat)
        val movieVertically = root.required<RadioButton>(R.id.radioMovieVertically)
        val radioMpd = root.required<RadioButton>(R.id.radioMpd)
        ViewFinder.findChildViewById<RadioButton>(root, R.id.radio_mx)
        ViewFinder.findChildViewById<RadioButton>(root, R.id.radio_native_player)
        val radioOtherCast = ViewFinder.findChildViewById<RadioButton>(root, R.id.radioOtherCast)
        val radioSeriesDashboard = root.required<RadioGroup>(R.id.radioSeriesDashboard)
        val radioSeriesHorizontally = root.required<RadioButton>(R.id.radioSeriesHorizontally)
        val radioSeriesOnlyCat = root.required<RadioButton>(R.id.radioSeriesOnlyCat)
        val radioSeriesVertically = root.required<RadioButton>(R.id.radioSeriesVertically)
        val radioSoftwareDecoder = root.required<RadioButton>(R.id.radioSoftwareDecoder)
        val radioTs = root.required<RadioButton>(R.id.radioTs)
        ViewFinder.findChildViewById<RadioButton>(root, R.id.radio_vlc)
        root.required<RelativeLayout>(R.id.relativeLayoutEpg)
        // rlAds must exist, while rlAds2 is optional and may be null in the binding.
        val rlAds = root.required<RelativeLayout>(R.id.rlAds)
        val rlAds2 = ViewFinder.findChildViewById<RelativeLayout>(root, R.id.rlAds2)
        val selectCastTypeText = ViewFinder.findChildViewById<TextView>(root, R.id.selectCastTypeText)
        ViewFinder.findChildViewById<ImageView>(root, R.id.seriesLockIcon)
        root.required<View>(R.id.seriesViewCustomisation)
        // The layout id is spinner, while the binding exposes it as epgSpinner.
        val epgSpinner = root.required<Spinner>(R.id.spinner)
        ViewFinder.findChildViewById<TextView>(root, R.id.text_custom_live_section)
        ViewFinder.findChildViewById<TextView>(root, R.id.text_custom_movie_section)
        ViewFinder.findChildViewById<TextView>(root, R.id.text_custom_series_section)
        root.required<TextView>(R.id.text_epg)
        root.required<TextView>(R.id.text_epg_type)
        // textEpgUrl is the last required view and also the last argument. The call's trailing
        // comma lets a new field be appended without editing that line.
        val textEpgUrl = root.required<TextView>(R.id.textEpgUrl)
        root.required<TextView>(R.id.textLiveDashboardSetting)
        ViewFinder.findChildViewById<TextView>(root, R.id.textMovieDashboardSetting)
        ViewFinder.findChildViewById<TextView>(root, R.id.textMovieYoutubeTrailerSetting)
        root.required<TextView>(R.id.textSeriesDashboardSetting)
        ViewFinder.findChildViewById<TextView>(root, R.id.textSeriesYoutubeTrailerSetting)
        root.required<TextView>(R.id.textUserAgent)
        root.required<TextView>(R.id.tvEpgEnable)
        // Arguments are positional, and many share a type such as CheckBox or RadioButton. A swap
        // still compiles but binds the wrong view, so this order must match the constructor's
        // parameter order exactly.
        return ActivitySettingBinding(
            root,
            buttonSaveEPG,
            buttonUserAgentSave,
            appLock,
            autoBoot,
            autoPlayMovie,
            autoPlaySerie,
            autoPlayMovieTrailer,
            autoPlaySeriesTrailer,
            checkboxAutoUpdate,
            checkboxCastRedirection,
            checkboxChannelLastPlay,
            checkboxEnableMovieYoutubeTrailer,
            checkboxEnableSeriesYoutubeTrailer,
            checkboxEpgEnableHide,
            checkboxEpgProgressBar,
            checkboxFavLive,
            checkboxFavMovie,
            checkboxFavSeries,
            checkboxHideAllLiveCat,
            checkboxHideCounts,
            checkboxHideLiveName,
            checkboxHideLiveTv,
            checkboxHideMovieName,
            checkboxHideMovieViewCat,
            checkboxHideSeriesName,
            checkboxHideSeriesViewCat,
            checkboxHideUnCategoryLive,
            checkboxHideUnCategoryMovies,
            checkboxHideUnCategorySeries,
            checkboxLiveCat,
            checkboxMovieCat,
            checkboxMovieTrailerControls,
            checkboxOpenGL,
            checkboxOpenSL,
            checkboxParental,
            checkboxRecentWatchLive,
            checkboxRecentWatchMovie,
            checkboxRecentWatchSeries,
            checkboxResumeStartOver,
            checkboxSeriesCat,
            checkboxSeriesTrailerControls,
            checkboxSubtitle,
            checkboxUseUserAgent,
            constraintLayoutUserAgent,
            editTextEpgUrl,
            editTextUserAgent,
            constraintLayoutEpg,
            appBar,
            layoutMovieTrailer,
            layoutSeriesTrailer,
            llChromeCastStreamFormat,
            llEPGUrl,
            llStreamFormat,
            radio12,
            radio24,
            radioCastGroup,
            radioCastM3u8,
            radioCastMpd,
            radioCastTs,
            radioCastType,
            radioChromeCastOnly,
            radioDefaultCast,
            radioDefaultStream,
            radioExternalEpg,
            radioGroupDecoder,
            radioGroupEPG,
            radioGroupStreamFormat,
            radioGroupTimeFormat,
            radioHardwareDecode,
            radioInternal,
            radioLiveDashboard,
            radioLiveHorizontally,
            radioLiveOnlyCat,
            radioLiveVertically,
            radioM3u8,
            radioMovieDashboard,
            radioMovieHorizontally,
            movieOnlyCat,
            movieVertically,
            radioMpd,
            radioOtherCast,
            radioSeriesDashboard,
            radioSeriesHorizontally,
            radioSeriesOnlyCat,
            radioSeriesVertically,
            radioSoftwareDecoder,
            radioTs,
            rlAds,
            rlAds2,
            selectCastTypeText,
            epgSpinner,
            textEpgUrl,
        )
    }

    /**
     * Finds a child of this view by id. On a miss it throws NullPointerException with the id
     * written as package:type/entry. getResourceName itself throws Resources.NotFoundException
     * when the id is not a known resource.
     */
    fun <T : View> View.required(viewId: Int): T {
        // The elvis branch runs only on a miss, so getResourceName is never called for views that
        // are found. As a member extension declared inside the object, required is visible only
        // where SettingInflater is the dispatch receiver, such as in its own body.
        return ViewFinder.findChildViewById<T>(this, viewId)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(viewId)}")
    }

}
