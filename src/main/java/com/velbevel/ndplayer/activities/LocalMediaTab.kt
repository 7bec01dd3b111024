/*
 * Lives for the whole process; @JvmField makes it a plain static field for Java callers.
 */
package com.velbevel.ndplayer.activities

/**
 * App-wide state of the local-media screen: [selected] is its selected bottom tab
 * (0 video, 1 audio).
 */
object LocalMediaTab {
    @JvmField
    var selected: Int = 0
}
