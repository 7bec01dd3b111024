/*
 * Plain holder for one clear-screen choice; id starts at 0 and type and title start null.
 */
package a4

/**
 * One row of the clear screen. id 1–3 clear the recent watches and 4–6 the favourites of
 * [type] ("movie", "series" or "live").
 */
class CacheOption {
    var id: Int = 0
    var type: String? = null
    var title: String? = null
}
