/*
 * Bundles the profile-scoped stores behind one object. Each database helper is created lazily on
 * first use and then reused, all from the application context when there is one. userId and
 * loginType are read from AppPrefs on every access, so they follow a profile switch made by
 * Session.activate.
 */
package data

import android.content.Context
import database.ParentalControlDataBase
import database.StreamDatabase
import prefs.AppPrefs

/** The local stores of the current profile, for the view models. */
class StreamRepository(context: Context) {
    val context: Context = context.applicationContext ?: context
    val streamDb: StreamDatabase by lazy { StreamDatabase(this.context) }
    val recentWatchDb: RecentWatchDatabase by lazy { RecentWatchDatabase(this.context) }
    val parentalDb: ParentalControlDataBase by lazy { ParentalControlDataBase(this.context) }
    val externalPlayerDb: ExternalPlayerDatabase by lazy { ExternalPlayerDatabase(this.context) }

    /** The id of the active profile ("userId"), "-1" when none. */
    val userId: String get() = AppPrefs.getString("userId", "-1")

    /** "xtream code api" or "xtream code m3u". */
    val loginType: String get() = AppPrefs.getString("login_type", Session.TYPE_XTREAM)
}
