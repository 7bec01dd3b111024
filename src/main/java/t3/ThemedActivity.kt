/*
 * Base AppCompat screen with one setup call that applies the stored theme first and the locale
 * second, through ThemeHelper and LanguageHelper.
 */
package t3

import androidx.appcompat.app.AppCompatActivity
import utils.LanguageHelper

/**
 * A screen that sets its own content, in the app's theme and language ([setupViews]).
 */
open class ThemedActivity : AppCompatActivity() {

    /** Applies the app language and theme before the screen sets its content; it touches no views. */
    fun setupViews() {
        utils.ThemeHelper.applyTheme(this)
        LanguageHelper.applyLocale(this)
    }
}
