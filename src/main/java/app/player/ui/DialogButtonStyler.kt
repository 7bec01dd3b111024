/*
 * Restyles the dialog's negative button once the dialog is on screen, giving it an accent text
 * colour, a 15sp text size, a custom background, margins and a fixed size, and then moves focus to
 * it so that the D-pad lands there first. Focus changes afterwards go to ButtonFocusListener.
 */
package app.player.ui

import android.content.DialogInterface
import android.view.ViewGroup
import androidx.core.content.ContextCompat

import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper
import com.hardy.stream.R

import utils.ButtonFocusListener

/**
 * Styles the media-info dialog's button for D-pad focus once the dialog is shown.
 */
class DialogButtonStyler(val playerHelper: IJKPlayerHelper) :
    DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        // If the dialog has no negative button, getButton returns null and nothing below runs.
        val button = playerHelper.alertDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
        button?.apply {
            tag = "1"
            setTextColor(ContextCompat.getColor(playerHelper.mActivity, R.color.colorAccent))
            textSize = 15f
            // The cast throws if the button's layout params are not margin params; the margins are
            // in pixels.
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(10, 0, 50, 1)
            isFocusable = true
            background = ContextCompat.getDrawable(playerHelper.mActivity, R.drawable.button2_drawable)
            onFocusChangeListener =
                ButtonFocusListener(this, playerHelper.mActivity, false)
            requestFocus()
            params.width = 240
            params.height = 65
        }
    }
}
