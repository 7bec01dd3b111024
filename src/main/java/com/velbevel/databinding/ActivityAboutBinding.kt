/*
 * Holds typed references to the about screen's ScrollView root, its nested app bar binding, five
 * image views and the version text. getRoot returns that ScrollView unchanged.
 */
package com.velbevel.databinding

import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import databinding.AppBarBinding

/** Binding of activity_about, built by AboutInflater. */
class ActivityAboutBinding(
    private val rootView: ScrollView,
    val appBar: AppBarBinding,
    val ivGram: ImageView,
    val ivSkype: ImageView,
    val ivTele: ImageView,
    val ivWhatsApp: ImageView,
    val ivYoutube: ImageView,
    val tvAppVersion: TextView,
) : ViewBinding {

    override fun getRoot(): ScrollView = rootView
}
