/*
 * Pairs the RelativeLayout root of activity_you_tube_player with its YouTubePlayerView. There is
 * no inflate or bind here; the builder passes both views.
 */
package databinding

import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * Binding of activity_you_tube_player. Built by YouTubePlayerInflater.
 */
class ActivityYouTubePlayerBinding(
    private val rootView: RelativeLayout,
    val youtubePlayerView: YouTubePlayerView
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView
}
