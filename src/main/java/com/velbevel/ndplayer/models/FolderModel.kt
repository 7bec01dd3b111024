/*
 * Groups FileModel entries under one folder; count is recomputed from files on every read.
 */
package com.velbevel.ndplayer.models

/** A device folder holding media files. */
class FolderModel(
    var name: String? = null,
    var path: String? = null,
    var files: ArrayList<FileModel> = ArrayList()
) {
    /**
     * Reflects files as it is now, so adding to files changes count without any extra update.
     */
    val count: Int get() = files.size
}
