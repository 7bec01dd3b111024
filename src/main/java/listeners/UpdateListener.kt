/*
 * The contract through which an update check reports its outcome to a caller.
 */
package listeners

/**
 * The result of an update check: the latest version and whether it is newer than this build.
 */
interface UpdateListener {
    fun onUpdateResult(version: String, hasUpdate: Boolean)
}
