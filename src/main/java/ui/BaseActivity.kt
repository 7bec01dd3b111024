/*
 * Base for screens that call setContentView themselves. onCreate injects fields and applies the
 * theme before super.onCreate, so the theme is in place when the window and views are created.
 */
package ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import base.FieldInjector

/**
 * A screen that sets its own content. In onCreate it fills the screen's unset helper fields (its
 * @Inject fields) and applies the chosen theme.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** The splash sets it off; nothing reads it. */
    var isLockCheckEnabled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // BaseActivity::class.java is passed as the third argument, alongside the screen itself.
        FieldInjector.inject(this, this, BaseActivity::class.java)
        utils.ThemeHelper.applyTheme(this)
        super.onCreate(savedInstanceState)
    }

    /** Gives the window the theme's background before the screen sets its content. */
    fun setBaseActContentView() {
        window.setBackgroundDrawable(utils.WindowUtils.getBackground(this))
    }
}
