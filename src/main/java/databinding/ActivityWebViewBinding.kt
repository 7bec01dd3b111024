/*
 * Holds the views of activity_web_view: the app bar, a ProgressBarBinding and the WebView. It has
 * no factory, so the caller finds and passes each view.
 */
package databinding

import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of activity_web_view. Built by WebViewActivity.
 */
class ActivityWebViewBinding(
    private val rootView: RelativeLayout,
    val appBar: AppBarBinding,
    val includeProgressBar: ProgressBarBinding,
    val webView: WebView
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView
}
