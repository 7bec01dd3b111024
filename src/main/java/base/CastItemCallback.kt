/*
 * Shows a short toast with the clicked cast member's name, using the series screen as the context.
 * A null or empty name shows nothing, so no blank toast appears.
 */
package base

import android.widget.Toast
import cast.CastAdapter
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.models.CastModel

/**
 * Click on a cast member of the series screen: shows the member's name in full.
 */
class CastItemCallback(private val activity: SeriesDetailActivity) : CastAdapter.OnCastClickListener {

    override fun onCastClick(cast: CastModel) {
        val name = cast.name
        if (!name.isNullOrEmpty()) {
            Toast.makeText(activity, name, Toast.LENGTH_SHORT).show()
        }
    }
}
