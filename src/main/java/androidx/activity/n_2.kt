package androidx.activity

/**
 * App-wide state under a minified name: [j] is the selected bottom tab of the local-media screen
 * (0 video, 1 audio).
 */
object n_2 {
    @JvmField
    var j: Int = 0
}
