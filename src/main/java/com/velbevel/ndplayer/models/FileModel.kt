package com.velbevel.ndplayer.models

/** A local media file. */
class FileModel(
    var name: String? = null,
    var path: String? = null,
    var size: Long = 0L
)
