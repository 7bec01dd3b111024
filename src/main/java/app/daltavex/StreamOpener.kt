/*
 * Decides whether a stream needs a PIN, and then routes it to the right screen. open opens a
 * parental database and checks for a PIN and a restriction. It calls go either directly or after
 * the PIN dialog confirms. go chooses the live player or a detail screen. The database is closed
 * on every path open takes: right away, on confirm or on cancel.
 */
package app.daltavex

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velbevel.devplayer.activities.MovieDetailActivity
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import database.ParentalControlDataBase
import interfaces.ConfirmCallback
import utils.ConfirmDialogs
import utils.playLiveStream

/**
 * Opens a stream picked in a list: a movie's or series' detail screen, or a live channel in the
 * player (with its category and list shared through BasePlayerActivity). A restricted stream asks
 * for the parental PIN first, when one is set.
 */
internal object StreamOpener {

    fun open(
        activity: FragmentActivity,
        stream: StreamDataModel,
        type: String,
        category: CategoryModel?,
        list: ArrayList<StreamDataModel>,
    ) {
        // The stream's own type wins over the list's type.
        val streamType = stream.streamType ?: type
        val db = ParentalControlDataBase(activity)
        val pin = db.pin
        // With no PIN set, nothing counts as restricted. Series are checked by seriesId, and
        // everything else by streamId.
        val restricted = pin.isNotEmpty() &&
            db.isRestricted(streamType, if (streamType == "series") stream.seriesId else stream.streamId)
        if (!restricted) {
            db.close()
            go(activity, stream, streamType, category, list)
            return
        }
        // The dialog is given the still-open database, and closing it is left to the callbacks.
        ConfirmDialogs.showPinDialog(activity, db, pin, object : ConfirmCallback {
            override fun onConfirm() {
                db.close()
                go(activity, stream, streamType, category, list)
            }

            override fun onCancel() = db.close()
        })
    }

    private fun go(
        activity: FragmentActivity,
        stream: StreamDataModel,
        streamType: String,
        category: CategoryModel?,
        list: ArrayList<StreamDataModel>,
    ) {
        when (streamType) {
            "live" -> {
                // These static fields are set before the player starts. The list is copied, so the
                // player's list does not share the caller's object.
                BasePlayerActivity.currentCategory = category
                BasePlayerActivity.streamList = ArrayList(list)
                BasePlayerActivity.currentStream = stream
                playLiveStream(activity, stream)
            }

            "series" -> activity.startActivity(
                Intent(activity, SeriesDetailActivity::class.java)
                    .putExtra("type", "series")
                    .putExtra("model", stream)
            )

            else -> activity.startActivity(
                Intent(activity, MovieDetailActivity::class.java)
                    .putExtra("type", "movie")
                    .putExtra("model", stream)
                    .putExtra("category_id", category?.categoryId ?: "-1")
            )
        }
    }
}
