/*
 * Shows a web page in a WebView below an app bar and a progress bar include. onCreate builds the
 * binding by hand from the inflated layout and sets it as the content view. It then configures the
 * app bar, reads the target url from the intent, and loads it with JavaScript and DOM storage
 * enabled. Page events go to the custom chrome and view clients, each of which receives this
 * activity.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.hardy.stream.R
import common.ViewFinder
import databinding.ActivityWebViewBinding
import databinding.AppBarBinding
import databinding.ProgressBarBinding
import ui.ActivityClickListener
import ui.CustomWebChromeClient
import ui.CustomWebViewClient

class WebViewActivity : AppCompatActivity() {

    companion object {
        const val NO_EXTRA = 0
    }

    /**
     * Holds the address loaded into the WebView; it is assigned in onCreate before loadUrl reads
     * it.
     */
    var url: String = ""
    lateinit var binding: ActivityWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_web_view, null, false)
        val appBarView = ViewFinder.findChildViewById(view, R.id.appbar_include)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.appbar_include))
        val appBar = AppBarBinding.bind(appBarView)
        val progressBarView = ViewFinder.findChildViewById(view, R.id.includeProgressBar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.includeProgressBar))
        val progressBar = ProgressBarBinding.bind(progressBarView)
        val webView = ViewFinder.findChildViewById(view, R.id.webView) as WebView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.webView))
        // The layout root is cast to RelativeLayout, so any other root type fails here with
        // ClassCastException.
        val layout = view as RelativeLayout
        binding = ActivityWebViewBinding(layout, appBar, progressBar, webView)
        setContentView(layout)

        binding.appBar.apply {
            titleText.text = getString(R.string.sport_guides)
            backButton.setOnClickListener(ActivityClickListener(8,this@WebViewActivity))
        }
        // If the intent has no "url" string extra, a fixed widget address is loaded instead.
        url = intent.getStringExtra("url")
            ?: "https://www.tvsportguide.com/widget/YOUR_WIDGET_ID/?heading=Events&border_color=black&autoscroll=0v"

        binding.webView.run {
            // Passing true also clears cached disk files, so each onCreate loads the page without
            // earlier cached content.
            clearCache(true)
            webChromeClient = CustomWebChromeClient(this@WebViewActivity)
            webViewClient = CustomWebViewClient(this@WebViewActivity)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            isClickable = false
            loadUrl(this@WebViewActivity.url)
        }

    }
}
