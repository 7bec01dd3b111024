/*
 * Shows three entry choices, each starting its own screen without finishing this one, so Back from
 * any of them returns here.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import com.velbevel.ndplayer.activities.MainActivity
import databinding.ActivityWelcomeBinding
import ui.BaseBindingActivity

/**
 * The login choice: Xtream Codes login, playlist URL login or the local media screen.
 */
class WelcomeActivity : BaseBindingActivity<ActivityWelcomeBinding>(WelcomeInflater) {

    override fun setupListeners() {
        // buttonVpn is hidden every time the listeners are set up.
        binding.buttonVpn.visibility = View.GONE
        binding.tvLoginWithXtreamCodeApi.setOnClickListener { startActivity(Intent(this, EnterActivity::class.java)) }
        binding.tvLoadYourPlaylistUrl.setOnClickListener { startActivity(Intent(this, DaltaVexActivity::class.java)) }
        binding.tvLocalMedia.setOnClickListener { startActivity(Intent(this, MainActivity::class.java)) }
    }
}
