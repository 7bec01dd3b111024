package app.livetv.dialog

import com.velbevel.databinding.AutoPlayDialogLayoutBinding

/** The prompt the player shows while it moves on to the next episode or movie. */
class AutoPlayDialog : BaseBindingFragment<AutoPlayDialogLayoutBinding>(AutoPlayDialogInflater)
