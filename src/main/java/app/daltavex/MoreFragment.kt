/*
 * Builds a vertical menu in code, one row per settings or tools screen, from a fixed table. Each
 * row shows an icon and a title. A tap starts the row's activity, and some rows also set an intent
 * action. Rows for Recording and Downloads start the same activity with different actions, and so
 * do Backup and Restore. No view reference is kept, so the rows are rebuilt each time the view is
 * created.
 */
package app.daltavex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hardy.stream.R
import com.velbevel.databinding.FragmentMoreBinding
import com.velbevel.devplayer.activities.AboutActivity
import com.velbevel.devplayer.activities.AccountInfoActivity
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity
import com.velbevel.devplayer.activities.AppLanguageActivity
import com.velbevel.devplayer.activities.AppUpdateActivity
import com.velbevel.devplayer.activities.BackUpActivity
import com.velbevel.devplayer.activities.CatchUpActivity
import com.velbevel.devplayer.activities.ClearActivity
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.activities.OtherAppActivity
import com.velbevel.devplayer.activities.ParentalControlActivity
import com.velbevel.devplayer.activities.PlayerSelectionActivity
import com.velbevel.devplayer.activities.RecordingActivity
import com.velbevel.devplayer.activities.SettingActivity
import com.velbevel.devplayer.activities.SpeedTestActivity
import com.velbevel.devplayer.activities.ThemeActivity
import com.velbevel.devplayer.activities.WebViewActivity

/**
 * The More tab, also the dashboard's drawer: one entry per settings and tools screen.
 */
class MoreFragment : BaseFragment() {

    /**
     * title and icon are resource ids, and screen is the activity to start. action is copied into
     * the Intent's action only when it is not null, which lets one activity serve two entries.
     */
    private class Entry(val title: Int, val icon: Int, val screen: Class<out Activity>, val action: String? = null)

    /**
     * The order of this list is the order of the rows on screen. It holds only resource ids and
     * classes, so it can be built when the fragment is constructed, before any Context exists.
     */
    private val entries = listOf(
        Entry(R.string.profile, android.R.drawable.ic_menu_myplaces, MultiUserActivity::class.java),
        Entry(R.string.settings, android.R.drawable.ic_menu_preferences, SettingActivity::class.java),
        Entry(R.string.account_info, android.R.drawable.ic_menu_info_details, AccountInfoActivity::class.java),
        Entry(R.string.recording, android.R.drawable.ic_menu_save, RecordingActivity::class.java, "Recording"),
        Entry(R.string.download, android.R.drawable.stat_sys_download_done, RecordingActivity::class.java, "Downloads"),
        Entry(R.string.screens_catch_up, android.R.drawable.ic_menu_recent_history, CatchUpActivity::class.java),
        Entry(R.string.sport_guides, android.R.drawable.ic_menu_today, WebViewActivity::class.java),
        Entry(R.string.parental_control, android.R.drawable.ic_lock_lock, ParentalControlActivity::class.java),
        Entry(R.string.player_selection, android.R.drawable.ic_media_play, PlayerSelectionActivity::class.java),
        Entry(R.string.external_player, android.R.drawable.ic_menu_add, AddedExternalPlayerActivity::class.java),
        Entry(R.string.app_language, android.R.drawable.ic_menu_sort_alphabetically, AppLanguageActivity::class.java),
        Entry(R.string.app_themes, android.R.drawable.ic_menu_gallery, ThemeActivity::class.java),
        Entry(R.string.back_up, android.R.drawable.ic_menu_upload, BackUpActivity::class.java, "BackUp"),
        Entry(R.string.restore, android.R.drawable.ic_menu_revert, BackUpActivity::class.java, "restore"),
        Entry(R.string.screens_clear_data, android.R.drawable.ic_menu_delete, ClearActivity::class.java),
        Entry(R.string.speed_test, android.R.drawable.ic_menu_compass, SpeedTestActivity::class.java),
        Entry(R.string.check_update, android.R.drawable.ic_popup_sync, AppUpdateActivity::class.java),
        Entry(R.string.other_application, android.R.drawable.ic_menu_more, OtherAppActivity::class.java),
        Entry(R.string.screens_about, android.R.drawable.ic_menu_help, AboutActivity::class.java),
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMoreBinding.inflate(inflater, container, false)
        // Each row is inflated against menuContainer with attachToRoot false, so it takes that
        // container's layout params. It is added by hand once it has been filled.
        for (entry in entries) {
            val row = inflater.inflate(R.layout.item_text_row, binding.menuContainer, false)
            row.findViewById<ImageView>(R.id.ivIcon).apply {
                // The icon view is made visible on purpose, so every menu row shows its icon
                // whatever the row layout's default visibility is.
                visibility = View.VISIBLE
                setImageResource(entry.icon)
            }
            row.findViewById<TextView>(R.id.tvName).setText(entry.title)
            // requireContext is evaluated when the row is tapped, not when it is built, so a tap
            // needs the fragment to be attached.
            row.setOnClickListener {
                // When an entry has no action, the Intent's action is left unset.
                startActivity(Intent(requireContext(), entry.screen).apply { entry.action?.let { action = it } })
            }
            binding.menuContainer.addView(row)
        }
        // The binding is not stored, so onDestroyView has nothing to clear.
        return binding.root
    }
}
