/*
 * Sets both the JVM default locale and the context's resource configuration from one stored code.
 * Strings and formats loaded after the call use it. The other two methods are aliases.
 */
package utils

import android.content.Context
import prefs.AppPrefs
import java.util.Locale

/**
 * Applies the app language stored under "language" (default "en") to a screen's resources.
 */
object LanguageHelper {

    fun applyLocale(context: Context) {
        val code = AppPrefs.preferences?.getString("language", "en") ?: "en"
        // An empty stored code becomes "en".
        val locale = Locale(code.ifEmpty { "en" })
        // This also changes the default locale used for formatting, such as the dates and times in
        // DateTimeUtils.
        Locale.setDefault(locale)
        val resources = context.resources
        val config = resources.configuration
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    fun setLocale(context: Context) = applyLocale(context)

    fun applyLanguage(context: Context) = applyLocale(context)
}
