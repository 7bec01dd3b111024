/*
 * Chrome client of the sport-guide WebView that ties the progress include's visibility to the load
 * percentage.
 */
package ui

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.hardy.stream.R
import com.velbevel.devplayer.activities.WebViewActivity

/**
 * Shows the sport guide's progress include while the page loads.
 */
class CustomWebChromeClient(private val activity: WebViewActivity) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // 100 means the page is fully loaded. If the include is not in the layout, findViewById
        // gives null and nothing changes.
        activity.findViewById<View>(R.id.includeProgressBar)?.visibility =
            if (newProgress < 100) View.VISIBLE else View.GONE
    }
}
