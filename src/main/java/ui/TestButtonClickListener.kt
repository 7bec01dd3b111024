/*
 * Measures link speed against the logged-in server. The button is locked, then a worker thread
 * times a capped download and a fixed-size upload in turn, and the UI thread shows both speeds and
 * moves the needle. Each measurement opens its own connection, reports -1 on any failure and
 * always disconnects.
 */
package ui

import android.view.View
import android.widget.Toast
import com.hardy.stream.R
import com.velbevel.databinding.ActivitySpeedTestBinding
import com.velbevel.devplayer.activities.SpeedTestActivity
import network.XtreamClient
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Start buttons; index 0 runs the speed test against the profile's own server (its player_api.php):
 * a timed download and a timed upload off the main thread, then the two speeds under the meter,
 * whose needle points at the download speed.
 */
class TestButtonClickListener(
    private val index: Int,
    private val binding: ActivitySpeedTestBinding,
    private val activity: SpeedTestActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> startTest()
        }
    }

    private fun startTest() {
        // Without a server address there is nothing to test, so a toast explains why and the
        // button stays usable.
        if (XtreamClient.baseUrl.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.speed_test_no_server), Toast.LENGTH_SHORT).show()
            return
        }
        val server = XtreamClient.apiUrl(XtreamClient.baseUrl, XtreamClient.username, XtreamClient.password, null)
        val button = binding.testButton
        button.isEnabled = false
        button.text = activity.getString(R.string.speed_testing)
        Thread {
            val download = measureDownload(server)
            // The two tests run one after the other on the same thread, so the upload never
            // competes with the download.
            val upload = measureUpload(server)
            activity.runOnUiThread {
                if (activity.isFinishing) return@runOnUiThread
                button.isEnabled = true
                activity.downloadSpeed = download.toFloat()
                activity.uploadSpeed = upload.toFloat()
                // A failed download of -1 is clamped to 0 before the angle is computed.
                binding.ivNeedle.rotation = activity.speedToAngle(download.coerceAtLeast(0.0)).toFloat()
                binding.tvDownloadSpeed.text = activity.getString(R.string.speed_download, formatMbps(download))
                binding.tvUploadSpeed.text = activity.getString(R.string.speed_upload, formatMbps(upload))
                // The failed label shows only when both measurements failed; a single success
                // restores the start label.
                button.text = activity.getString(
                    if (download < 0 && upload < 0) R.string.speed_test_failed else R.string.v2_start_test
                )
            }
        }.start()
    }

    /** Megabits per second read from [server] within [TIME_LIMIT_MS]; -1 when it fails. */
    private fun measureDownload(server: String): Double {
        var connection: HttpURLConnection? = null
        return try {
            connection = open(server)
            val start = System.currentTimeMillis()
            var bytes = 0L
            connection.inputStream.use { input ->
                val buffer = ByteArray(BUFFER_SIZE)
                // The loop stops at 8 seconds or 50 MiB, whichever comes first, or earlier at the
                // end of the stream.
                while (System.currentTimeMillis() - start < TIME_LIMIT_MS && bytes < MAX_BYTES) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    bytes += read
                }
            }
            toMbps(bytes, System.currentTimeMillis() - start)
        } catch (e: Exception) {
            e.printStackTrace()
            -1.0
        } finally {
            connection?.disconnect()
        }
    }

    /** Megabits per second sent to [server] as one POST body; -1 when it fails. */
    private fun measureUpload(server: String): Double {
        var connection: HttpURLConnection? = null
        return try {
            connection = open(server)
            connection.doOutput = true
            connection.requestMethod = "POST"
            // A fixed length lets the body stream straight out instead of being buffered whole
            // first.
            connection.setFixedLengthStreamingMode(UPLOAD_BYTES)
            val start = System.currentTimeMillis()
            val chunk = ByteArray(BUFFER_SIZE)
            connection.outputStream.use { output ->
                var sent = 0
                while (sent < UPLOAD_BYTES) {
                    // 1 MiB in 16 KiB chunks is exactly 64 full writes; the last size would be
                    // trimmed if the total were not a multiple.
                    val size = minOf(chunk.size, UPLOAD_BYTES - sent)
                    output.write(chunk, 0, size)
                    sent += size
                }
            }
            // The answer itself does not matter; it marks the end of the transfer.
            connection.responseCode
            // The timer covers both sending the body and waiting for the response code.
            toMbps(UPLOAD_BYTES.toLong(), System.currentTimeMillis() - start)
        } catch (e: Exception) {
            e.printStackTrace()
            -1.0
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Connecting and reading each time out after 10 seconds, and caching is off so every run goes
     * to the network.
     */
    private fun open(server: String): HttpURLConnection {
        val connection = URL(server).openConnection() as HttpURLConnection
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        connection.useCaches = false
        return connection
    }

    /**
     * Bytes become megabits (times 8, divided by 1,000,000) per second. For example, 10,000,000
     * bytes in 8,000 ms give 80 megabits over 8 s, which is 10.0. Elapsed time is floored at 1 ms,
     * so a zero duration cannot divide by zero.
     */
    private fun toMbps(bytes: Long, millis: Long): Double =
        bytes * 8.0 / 1_000_000.0 / (millis.coerceAtLeast(1) / 1000.0)

    /**
     * Failures show as a dash; other values get two decimals with a dot, so 12.3456 becomes 12.35.
     */
    private fun formatMbps(value: Double): String =
        if (value < 0) "-" else String.format(Locale.US, "%.2f", value)

    companion object {
        const val TIMEOUT_MS = 10_000
        const val TIME_LIMIT_MS = 8_000L
        const val BUFFER_SIZE = 16 * 1024
        const val MAX_BYTES = 50L * 1024 * 1024
        const val UPLOAD_BYTES = 1024 * 1024
    }
}
