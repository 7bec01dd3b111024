/*
 * Nests a listener interface that delivers two nullable strings in one call.
 */
package callbacks

/**
 * Holder of the two-string result callback.
 */
interface PairCallbacks {

    /** Receives a pair of strings, e.g. a name and a package. */
    interface Listener {
        fun onResult(first: String?, second: String?)
    }
}
