/*
 * Wires up an about screen whose views come from AboutInflater through the base class. The back
 * button and the Skype, WhatsApp, YouTube and Tele icons all just finish the activity, ivGram and
 * ivTele are hidden, and showVersion fills the version label.
 */
package com.velbevel.devplayer.activities

import android.view.View
import base.BaseBindingActivity2
import com.velbevel.databinding.ActivityAboutBinding
import com.hardy.stream.R

class AboutActivity : BaseBindingActivity2<ActivityAboutBinding>(AboutInflater) {

    override fun onInit() {
    }

    override fun setupListeners() {
        binding.appBar.backButton.setOnClickListener { finish() }
        binding.ivSkype.setOnClickListener { finish() }
        binding.ivWhatsApp.setOnClickListener { finish() }
        binding.ivYoutube.setOnClickListener { finish() }
        binding.ivTele.setOnClickListener { finish() }

        binding.ivGram.visibility = View.GONE
        binding.ivTele.visibility = View.GONE
        binding.ivWhatsApp.visibility = View.VISIBLE

    }

    override fun showVersion() {
        "${getString(R.string.version)}-1.5".also {
            binding.tvAppVersion.text = it
        }
    }
}
