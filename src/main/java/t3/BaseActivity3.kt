package t3

import androidx.appcompat.app.AppCompatActivity
import utils.LanguageHelper

/**
 * A screen that sets its own content.
 */
open class BaseActivity3 : AppCompatActivity() {

    /** Applies the app language before the screen sets its content; it touches no views. */
    fun setupViews() {
        LanguageHelper.applyLocale(this)
    }
}
