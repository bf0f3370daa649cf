/*
 * Switches the app language. setLocale saves the chosen language code to the default shared
 * preferences, sets the JVM default locale and applies it to the context's configuration. On SDK N
 * exactly, it returns a new configuration context. On every other version, it updates the existing
 * resources in place and returns the same context.
 */
package app.util2

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.preference.PreferenceManager
import java.util.Locale

object LocaleHelper {

    private fun persistLanguage(context: Context, language: String) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit().apply {
            putString("Locale.Helper.Selected.Language", language)
            apply()
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun createLocalizedContext(context: Context, language: String): Context {
        val locale = Locale(language)
        // Changes the process-wide default locale, not just the locale of this context.
        Locale.setDefault(locale)
        val config: Configuration = context.resources.configuration
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    @Suppress("deprecation")
    private fun updateLegacyLocale(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration: Configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    fun setLocale(context: Context, language: String): Context {
        // The language is saved before the locale is applied, so the choice is stored whichever
        // branch follows.
        persistLanguage(context, language)

        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            createLocalizedContext(context, language)
        } else {
            updateLegacyLocale(context, language)
        }
    }
}
