/*
 * Turns a language code into its own-language name, falling back to the code itself.
 */
package utils

import java.util.Locale

/**
 * Display names of language codes, written in the language itself, e.g. "de" → "Deutsch".
 */
object LanguageUtils {

    fun getLanguageName(code: String): String {
        val locale = Locale(code)
        val name = locale.getDisplayLanguage(locale)
        // An unknown code such as "xx" has no display name other than itself, so the code is
        // returned unchanged.
        if (name.isEmpty() || name == code) return code
        // Example: "fr" gives "français", which becomes "Français". Names that already start with
        // a capital are kept as they are.
        return name.replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }
    }
}
