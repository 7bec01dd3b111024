package com.velbevel.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R
import databinding.requireChild

/**
 * Binding of the shared app bar (layout app_bar) under the names the speed test and external
 * player list use: textTitle is the title, buttonBack the back button.
 */
class TitleAppBarBinding(
    private val rootView: View,
    val textTitle: TextView,
    val buttonBack: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): TitleAppBarBinding =
            TitleAppBarBinding(view, view.requireChild(R.id.tvTitle), view.requireChild(R.id.ivBack))
    }
}
