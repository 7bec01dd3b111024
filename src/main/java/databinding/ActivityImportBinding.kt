/*
 * Gives typed access to the views of the import progress screen: a Lottie animation, title and
 * status texts, separate series and live TV status rows, and the download, progress and percent
 * areas. inflate creates the layout with no parent and hands it to bind. bind casts the root to
 * LinearLayout and looks every view up by ID.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.hardy.stream.R

/** Binding of activity_import, the progress screen of the content, EPG and M3U imports. */
class ActivityImportBinding(
    private val rootView: LinearLayout,
    val ivIImage6: LottieAnimationView,
    val tvTitle: TextView,
    val tvStatus: TextView,
    val loBase: LinearLayout,
    val tvSeriesUpdateStatusTxt: TextView,
    val llLiveTv: LinearLayout,
    val tvLiveUpdateStatusTxt: TextView,
    val loDownload: LinearLayout?,
    val llProgress: LinearLayout,
    val tvDownloadStatus: TextView,
    val llPercent: LinearLayout,
    val tvMessage: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityImportBinding =
            bind(inflater.inflate(R.layout.activity_import, null, false))

        /**
         * loDownload is the only optional view, so the layout may omit it and callers must handle
         * null. Any other absent ID throws NullPointerException with its resource name.
         */
        @JvmStatic
        fun bind(view: View): ActivityImportBinding = ActivityImportBinding(
            view as LinearLayout,
            view.requireChild(R.id.ivIImage6),
            view.requireChild(R.id.tvTitle),
            view.requireChild(R.id.tvStatus),
            view.requireChild(R.id.loBase),
            view.requireChild(R.id.tvSeriesUpdateStatusTxt),
            view.requireChild(R.id.llLiveTv),
            view.requireChild(R.id.tvLiveUpdateStatusTxt),
            view.optionalChild(R.id.loDownload),
            view.requireChild(R.id.llProgress),
            view.requireChild(R.id.tvDownloadStatus),
            view.requireChild(R.id.llPercent),
            view.requireChild(R.id.tvMessage),
        )
    }
}
