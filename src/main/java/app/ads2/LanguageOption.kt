/*
 * Holds a language's name, code, cn value and Locale for display.
 */
package app.ads2

import java.util.Locale

data class LanguageOption(
    val name: String,
    val code: String,
    val cn: String,
    val locale: Locale
) {
    override fun toString(): String = "LocalSupLanguage(name=$name, code=$code, cn=$cn, locale=$locale)"
}
