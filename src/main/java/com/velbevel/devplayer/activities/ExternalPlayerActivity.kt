/*
 * Hands a stream URL from the intent to an external video app and then closes itself. The
 * player_type extra picks the route: the default mx route tries the `.pro` package and then the
 * `.ad` one, vlc first checks that its package is installed, and other values go to
 * PlayerLauncher.fallback. When the target cannot be started, a non-cancelable dialog offers the
 * store listing. Every dialog button ends in finish.
 */
package com.velbevel.devplayer.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import callbacks.PairCallbacks
import com.hardy.stream.R

class ExternalPlayerActivity : AppCompatActivity(),
    PairCallbacks.Listener {

    /**
     * Set only when the url extra is non-empty, so the non-null assertion in the vlc branch always
     * holds.
     */
    var videoUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var playerType = intent?.getStringExtra("player_type")
        // Both a missing extra and an empty string fall back to the mx route.
        if (playerType.isNullOrEmpty()) playerType = "mx"
        val url = intent?.extras?.getString("url")
        if (!url.isNullOrEmpty()) {
            videoUri = Uri.parse(url)
            if (playerType == "mx") {
                try {
                    val pm = packageManager
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which turns the lookup into a boolean.
                    val isMXPro = try {
                        pm.getPackageInfo("com.mxtech.videoplayer.pro", PackageManager.GET_ACTIVITIES)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        false
                    }
                    if (isMXPro) {
                        val intent = Intent()
                        intent.setClassName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.pro.ActivityScreen")
                        intent.putExtra("package", packageName)
                        // The stream is typed as an HLS playlist, and this app's packageName is
                        // passed under the package extra.
                        intent.setDataAndType(videoUri, "application/x-mpegURL")
                            .setPackage("com.mxtech.videoplayer.pro")
                        startActivity(intent)
                        finish()
                    } else {
                        // The `.ad` component is started without checking for it first, so a
                        // missing install surfaces as ActivityNotFoundException, which the outer
                        // catch turns into the install dialog.
                        val intent = Intent()
                        intent.setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen")
                        intent.putExtra("package", packageName)
                        intent.setDataAndType(videoUri, "application/x-mpegURL")
                        startActivity(intent)
                        finish()
                    }
                } catch (e: ActivityNotFoundException) {
                    val alert = AlertDialog.Builder(this)
                    alert.setTitle(getString(R.string.media_player))
                    alert.setMessage(getString(R.string.alert_mx_player))
                    alert.setPositiveButton(getString(R.string.install_it)) { dialog, whichButton ->
                        try {
                            val playStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad"))
                            startActivity(playStoreIntent)
                            finish()
                        } catch (activityException: Exception) {
                            Toast.makeText(this, "You have not installed Google Play Store in your device.", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }
                    alert.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                        finish()
                    }
                    // Non-cancelable, so back presses cannot leave the activity open without a
                    // choice; each button calls finish.
                    alert.setCancelable(false)
                    alert.create().show()
                }
            } else if (playerType == "vlc") {
                val pm = packageManager
                val isVlcInstalled = try {
                    pm.getPackageInfo("org.videolan.vlc", PackageManager.GET_ACTIVITIES)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    false
                }

                if (isVlcInstalled) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW).setPackage("org.videolan.vlc")
                        // Normalizing lowercases the scheme and the MIME type before the view
                        // intent is matched against the package.
                        intent.setDataAndTypeAndNormalize(videoUri!!, "video/*")
                        startActivityForResult(intent, 42)
                        overridePendingTransition(R.anim.fade_out, R.anim.fade_in)
                        // The activity closes right after handing off, so it does not stay behind
                        // the external player.
                        finish()
                    } catch (e: ActivityNotFoundException) {
                        showVlcInstallDialog()
                    }
                } else {
                    showVlcInstallDialog()
                }
            } else {
                PlayerLauncher.fallback()
            }

        } else {
            finish()
        }

        // Runs on every path after the branch, including those that already called finish, because
        // finish only schedules the close.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * Offers the vlc store listing; if no app can open the market URI, a toast is shown and the
     * screen still closes.
     */
    fun showVlcInstallDialog() {
        val alert = AlertDialog.Builder(this)
        alert.setTitle(getString(R.string.media_player))
        alert.setMessage(getString(R.string.alert_vlc_player))
        alert.setPositiveButton(getString(R.string.install_it)) { dialog, whichButton ->
            try {
                val playStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.videolan.vlc"))
                startActivity(playStoreIntent)
                finish()
            } catch (activityException: Exception) {
                Toast.makeText(this, "You have not installed Google Play Store in your device.", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        alert.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            finish()
        }
        alert.setCancelable(false)
        alert.create().show()
    }

    override fun onResult(first: String?, second: String?) {

    }
}
