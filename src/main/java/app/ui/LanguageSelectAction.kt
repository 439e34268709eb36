/*
 * Switches the app language when a row is tapped, then restarts the UI. When the chosen code
 * differs from the current one, it stores the option as JSON in prefs. It then reads the locale
 * back through AppConfig.currentLanguage() and applies it to the configuration and to AppCompat's
 * application locales. In every case, each activity the App tracks is finished and MainActivity is
 * started.
 */
package app.ui

import android.content.Intent
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.ads2.AppHelper
import app.ads2.LanguageOption
import app.ads3.AppConfig
import fia.cirao.ijo.app.App
import fia.cirao.ijo.app.activity.LanguageActivity
import fia.cirao.ijo.app.activity.MainActivity
import org.json.JSONObject

internal class LanguageSelectAction(private val language: LanguageOption, private val activity: LanguageActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            // Picking the already active code skips the save and locale update, but the restart
            // below still runs.
            if (AppConfig.currentLanguage().code != language.code) {
                val languageObject =
                    JSONObject().apply {
                        put("name", language.name)
                        put("code", language.code)
                        put("cn", language.cn)
                    }
                        .run { toString() }
                // The write happens before the reads of AppConfig.currentLanguage() below; with
                // null prefs nothing is saved.
                AppHelper.prefs?.edit()?.putString("rozy_app_current_language", languageObject)?.apply()
                resources.displayMetrics.let { dpMetrics ->
                    resources.configuration.let { config ->
                        config.setLocale(AppConfig.currentLanguage().locale)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            with(this) {
                                config.setLocales(LocaleList(AppConfig.currentLanguage().locale))
                            }
                        }
                        createConfigurationContext(config)
                        // Only the language part is passed, so a locale such as pt-BR yields the
                        // tag pt and drops the region.
                        val locales = LocaleListCompat.forLanguageTags(AppConfig.currentLanguage().locale.language)
                        AppCompatDelegate.setApplicationLocales(locales)
                        resources.updateConfiguration(config, dpMetrics)
                    }
                }
            }
            (application as App).createdActivities.forEach {
                it.finish()
            }
            startActivity(Intent(this, MainActivity::class.java))
        }
    }
}
