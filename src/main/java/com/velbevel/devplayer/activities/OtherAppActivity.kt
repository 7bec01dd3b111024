/*
 * Binds the other-application screen: it wires the three install buttons and the app bar back
 * arrow to click listeners, each given a numeric code, and refreshes the banner ads through the
 * base class on every resume.
 */
package com.velbevel.devplayer.activities

import base.ActivityClickListener
import base.BaseBindingActivity2
import base.ButtonClickListener
import base.ItemClickListener
import base.ScreenClickListener
import com.hardy.stream.R
import databinding.OtherAppBinding

class OtherAppActivity :
    BaseBindingActivity2<OtherAppBinding>(OtherAppInflater) {

    val xtreamPlayerPackage = "com.example.xtreamplayer"
    val mediaPlayerPackage = "com.example.mediaplayer"
    val diaryPackage = "com.example.diary"

    override fun setupButtons() {
        binding.run {
            tvInstallMediaPlayer.setOnClickListener(ButtonClickListener(5, this@OtherAppActivity))
            tvInstallDiary.setOnClickListener(ItemClickListener(5, this@OtherAppActivity))
            tvInstallXtreamPlayer.setOnClickListener(ActivityClickListener(6, this@OtherAppActivity))
        }
    }

    override fun onPostSetup() {}

    /**
     * showBannerAds runs on every resume rather than once during setup.
     */
    override fun onResume() {
        super.onResume()
        showBannerAds(binding.rlAds, binding.rlAds2)
    }

    override fun populateFields() {
        binding.run {
            includeAppBar.ivBack.setOnClickListener(ScreenClickListener(6, this@OtherAppActivity))
            includeAppBar.tvTitle.text = getString(R.string.other_application)
        }
    }
}
