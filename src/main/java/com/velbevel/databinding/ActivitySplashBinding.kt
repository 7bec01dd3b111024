/*
 * Inflates the splash layout and keeps its three text views. No image view is bound, so the logo
 * cannot be reached through this binding.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R
import databinding.requireChild

/**
 * Binding of activity_splash (SplashActivity): logo and the company and credit texts.
 */
class ActivitySplashBinding(
    private val rootView: View,
    val companyName: TextView,
    val textDevBy: TextView,
    val tvPre: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySplashBinding {
            // No parent is given, so the root comes back detached for the caller to install.
            val view = inflater.inflate(R.layout.activity_splash, null, false)
            return ActivitySplashBinding(
                view,
                view.requireChild(R.id.companyName),
                view.requireChild(R.id.textDevBy),
                view.requireChild(R.id.tvPre)
            )
        }
    }
}
