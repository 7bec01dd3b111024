/*
 * WebView client of the sport guide. Links open in the same WebView, and the progress include is
 * shown from page start until page finish.
 */
package ui

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hardy.stream.R
import com.velbevel.devplayer.activities.WebViewActivity

/**
 * Keeps the sport guide's links inside the WebView and shows the progress include while a page
 * loads.
 */
class CustomWebViewClient(private val activity: WebViewActivity) : WebViewClient() {

    /** false lets the WebView itself load the link. */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // CustomWebChromeClient also sets this include by percentage, so whichever callback runs
        // last decides whether it shows.
        activity.findViewById<View>(R.id.includeProgressBar)?.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.findViewById<View>(R.id.includeProgressBar)?.visibility = View.GONE
    }
}
