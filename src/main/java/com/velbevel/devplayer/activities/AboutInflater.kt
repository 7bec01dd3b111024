/*
 * Builds the about screen's binding by inflating activity_about and looking up its views by id.
 * Required views are checked one after another in a fixed nested order, and the first null lookup
 * ends the chain so the method throws with that view's resource name. When all required views
 * exist, the root, the bound app bar and six of the views go into an ActivityAboutBinding.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.databinding.ActivityAboutBinding
import databinding.AppBarBinding
import com.hardy.stream.R

/**
 * Implements Function1 so the object itself can be handed to the activity base class as its
 * inflating function.
 */
object AboutInflater : Function1<LayoutInflater, ActivityAboutBinding> {
    override fun invoke(inflater: LayoutInflater): ActivityAboutBinding {
        // Inflated with no parent and attachToRoot false, so the returned root is not attached to
        // any view group.
        val root = inflater.inflate(R.layout.activity_about, null, false)
        val buttonCheckUpdate = root.findViewById<Button>(R.id.button_check_update)
        val buttonHelp = root.findViewById<Button>(R.id.button_help)
        val buttonRate = root.findViewById<Button>(R.id.button_rate)
        val buttonShare = root.findViewById<Button>(R.id.button_share)
        // id of the first required view that is missing
        var missingId = R.id.includeAppBar
        val includeAppBar = root.findViewById<View>(R.id.includeAppBar)
        // Each level sets missingId before its lookup, so when a check fails the throw below names
        // exactly that view; reordering the assignments would make the error name the wrong id.
        if (includeAppBar != null) {
            val appbar = AppBarBinding.bind(includeAppBar)
            missingId = R.id.ivAppLogo
            val ivAppLogo = root.findViewById<ImageView>(R.id.ivAppLogo)
            if (ivAppLogo != null) {
                missingId = R.id.ivGram
                val ivGram = root.findViewById<ImageView>(R.id.ivGram)
                if (ivGram != null) {
                    missingId = R.id.ivSkype
                    val ivSkype = root.findViewById<ImageView>(R.id.ivSkype)
                    if (ivSkype != null) {
                        missingId = R.id.ivTele
                        val ivTele = root.findViewById<ImageView>(R.id.ivTele)
                        if (ivTele != null) {
                            missingId = R.id.ivWhatsApp
                            val ivWhatsApp = root.findViewById<ImageView>(R.id.ivWhatsApp)
                            if (ivWhatsApp != null) {
                                missingId = R.id.ivYoutube
                                val ivYoutube = root.findViewById<ImageView>(R.id.ivYoutube)
                                if (ivYoutube != null) {
                                    missingId = R.id.ll_contact
                                    val llContact = root.findViewById<ConstraintLayout>(R.id.ll_contact)
                                    if (llContact != null) {
                                        missingId = R.id.recyclerView
                                        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
                                        if (recyclerView != null) {
                                            val rlLeft = root.findViewById<RelativeLayout>(R.id.rl_left)
                                            val tv = root.findViewById<TextView>(R.id.tv_)
                                            missingId = R.id.tvAppName
                                            val appName = root.findViewById<TextView>(R.id.tvAppName)
                                            if (appName != null) {
                                                missingId = R.id.tvAppVersion
                                                val appVersion = root.findViewById<TextView>(R.id.tvAppVersion)
                                                if (appVersion != null) {
                                                    val contact = root.findViewById<TextView>(R.id.tv_contact)
                                                    // The root is cast to ScrollView, so a layout whose
                                                    // root is another view type fails here with a
                                                    // ClassCastException rather than the missing-view
                                                    // error.
                                                    return ActivityAboutBinding(root as ScrollView, appbar, ivGram, ivSkype, ivTele, ivWhatsApp, ivYoutube, appVersion)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some required lookup returned null; for example, if ivSkype is absent,
        // missingId still holds R.id.ivSkype and getResourceName turns it into the full
        // package:type/name form for the message.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
    }
}
