/*
 * Builds an ActivityThemeBinding by inflating the theme layout and looking up each child view by
 * id. ThemeActivity passes this object to its base class as the inflater function. A missing
 * required view throws NullPointerException with the resource name of its id. The ad group and
 * rlAds2 may be absent.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.hardy.stream.R
import common.ViewFinder
import databinding.ActivityThemeBinding
import databinding.AppBarBinding

/**
 * A stateless singleton that implements the function type, so it can be passed wherever a
 * (LayoutInflater) -> ActivityThemeBinding is expected. Each call inflates a new view tree.
 */
object ThemeInflater : (LayoutInflater) -> ActivityThemeBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityThemeBinding {
        // With no parent given, the root comes back detached, and LayoutInflater does not apply
        // the layout_ attributes on the root from the XML.
        val view = layoutInflater.inflate(R.layout.activity_theme, null, false)
        // The ad group is looked up but not kept in the binding
        ViewFinder.findChildViewById(view, R.id.adGroup) as ConstraintLayout?
        val includeAppBar = ViewFinder.findChildViewById(view, R.id.includeAppBar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.includeAppBar))
        // The included app bar is wrapped in its own binding, which provides the titleText and
        // backButton that ThemeActivity uses.
        val appBar = AppBarBinding.bind(includeAppBar)
        // A view with this id that is not a RadioGroup fails the cast with ClassCastException
        // instead of reaching the null check.
        val radioGroup = ViewFinder.findChildViewById(view, R.id.radioGroup) as RadioGroup?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.radioGroup))
        val radioTheme1 = ViewFinder.findChildViewById(view, R.id.radioTheme1) as RadioButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.radioTheme1))
        val radioTheme2 = ViewFinder.findChildViewById(view, R.id.radioTheme2) as RadioButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.radioTheme2))
        val radioTheme3 = ViewFinder.findChildViewById(view, R.id.radioTheme3) as RadioButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.radioTheme3))
        val radioTheme4 = ViewFinder.findChildViewById(view, R.id.radioTheme4) as RadioButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.radioTheme4))
        val radioTheme5 = ViewFinder.findChildViewById(view, R.id.radioTheme5) as RadioButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.radioTheme5))
        val rlAds = ViewFinder.findChildViewById(view, R.id.rlAds) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rlAds))
        // There is no null check here, so the binding accepts null for rlAds2, while rlAds is
        // required.
        val rlAds2 = ViewFinder.findChildViewById(view, R.id.rlAds2) as RelativeLayout?
        return ActivityThemeBinding(
            view, appBar, radioGroup, radioTheme1, radioTheme2, radioTheme3, radioTheme4, radioTheme5,
            rlAds, rlAds2
        )
    }
}
