/*
 * Builds the main screen's view binding. It inflates the activity_main layout and looks up each
 * required child view by id, including the children of the nested navigation view. Each lookup
 * runs only if the previous one succeeded, and a running id variable records which id was being
 * sought, so the first missing view is named in the thrown NullPointerException. The navigation
 * children are searched from the navigation view itself and fill a NavigationBinding. That binding
 * is nested in the ActivityMainBinding returned to the caller.
 */
package com.velbevel.ndplayer.activities

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.hardy.stream.R
import databinding.ActivityMainBinding
import databinding.NavigationBinding
import common.ViewFinder

/**
 * Implements a function type from LayoutInflater to ActivityMainBinding, so the object itself can
 * be handed to BaseActivity as the binding factory.
 */
internal object ActivityMainInflater : (LayoutInflater) -> ActivityMainBinding {
    override fun invoke(inflater: LayoutInflater): ActivityMainBinding {
        // Inflated with a null parent and attachToRoot false, so the result is the detached layout
        // root; attaching it to a window is left to the caller.
        val view = inflater.inflate(R.layout.activity_main, null, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.buttonGrant
        val buttonGrant = ViewFinder.findView(view, R.id.buttonGrant) as Button?
        if (buttonGrant != null) {
            id = R.id.buttonOk
            val buttonOk = ViewFinder.findView(view, R.id.buttonOk) as Button?
            if (buttonOk != null) {
                id = R.id.container
                // The container only has to exist and is not kept in the binding;
                // MainActivity.showFragment replaces fragments into it by id.
                if ((ViewFinder.findView(view, R.id.container) as LinearLayout?) != null) {
                    id = R.id.llPermissionRequired
                    val llPermissionRequired = ViewFinder.findView(view, R.id.llPermissionRequired) as LinearLayout?
                    if (llPermissionRequired != null) {
                        id = R.id.llSettingPermission
                        val llSettingPermission = ViewFinder.findView(view, R.id.llSettingPermission) as LinearLayout?
                        if (llSettingPermission != null) {
                            id = R.id.navigation
                            val navigation = ViewFinder.findView(view, R.id.navigation)
                            if (navigation != null) {
                                // This separate tracker is reported through the navigation view's
                                // resources. For example, if ivVideo is missing, navId still holds
                                // R.id.ivVideo when the nested checks fall through, so the message
                                // names ivVideo.
                                var navId = R.id.audioView
                                val audioView = ViewFinder.findView(navigation, R.id.audioView) as LinearLayout?
                                if (audioView != null) {
                                    navId = R.id.ivAudio
                                    val ivAudio = ViewFinder.findView(navigation, R.id.ivAudio) as ImageView?
                                    if (ivAudio != null) {
                                        navId = R.id.ivVideo
                                        val ivVideo = ViewFinder.findView(navigation, R.id.ivVideo) as ImageView?
                                        if (ivVideo != null) {
                                            // The unchecked cast throws ClassCastException if the
                                            // navigation root is not a LinearLayout. The same
                                            // object is passed twice to NavigationBinding, and
                                            // MainActivity reads it back as navigation.navRoot.
                                            val navRoot = navigation as LinearLayout
                                            navId = R.id.tvAudio
                                            val tvAudio = ViewFinder.findView(navigation, R.id.tvAudio) as TextView?
                                            if (tvAudio != null) {
                                                navId = R.id.tvVideo
                                                val tvVideo = ViewFinder.findView(navigation, R.id.tvVideo) as TextView?
                                                if (tvVideo != null) {
                                                    navId = R.id.videoView
                                                    val videoView = ViewFinder.findView(
                                                        navigation,
                                                        R.id.videoView
                                                    ) as LinearLayout?
                                                    if (videoView != null) {
                                                        val navigationBinding = NavigationBinding(
                                                            navRoot, audioView, ivAudio, ivVideo, navRoot,
                                                            tvAudio, tvVideo, videoView
                                                        )
                                                        // The inflated root must be a RelativeLayout, or
                                                        // this cast throws.
                                                        return ActivityMainBinding(
                                                            view as RelativeLayout, buttonGrant, buttonOk,
                                                            llPermissionRequired, llSettingPermission, navigationBinding
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached only when the navigation view exists but one of its
                                // children does not; navId then holds that first missing child's
                                // id.
                                val resourceName = navigation.resources.getResourceName(navId)
                                throw NullPointerException("Missing required view with ID: " + resourceName)
                            }
                        }
                    }
                }
            }
        }
        // Reached when a top-level lookup returned null. For example, with buttonGrant present and
        // buttonOk missing, id was last set to R.id.buttonOk, so the message names buttonOk.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
