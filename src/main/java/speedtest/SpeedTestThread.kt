/*
 * A background check that records whether any non-loopback network interface is up and then flags
 * the result as ready.
 */
package speedtest

import java.net.NetworkInterface

/**
 * Prepares the speed test in the background: finds whether the device has a network interface
 * that is up. No outside server is contacted.
 */
class SpeedTestThread : Thread("speed-test-prepare") {

    @Volatile
    var isReady = false
        private set

    @Volatile
    var hasNetwork = false
        private set

    override fun run() {
        // An exception, or a null interface list, counts as no network.
        hasNetwork = try {
            NetworkInterface.getNetworkInterfaces()?.toList()?.any { it.isUp && !it.isLoopback } ?: false
        } catch (e: Exception) {
            false
        }
        // Set last, so a reader that sees isReady as true also sees the final hasNetwork; both
        // fields are volatile.
        isReady = true
    }
}
