package com.velbevel.devplayer.models

/** An external player app: its shown name and package. */
data class ExternalPlayerModelClass(val appName: String, val packageName: String)
