package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.ViewModel

/** The update screen's view model; the check itself runs through utils.UpdateRequest. */
class AppUpdateViewModel : ViewModel()
