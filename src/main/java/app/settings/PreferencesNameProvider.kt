/*
 * Acts as a no-argument function that builds a new PreferencesName with one fixed name on each
 * call.
 */
package app.settings

import app.rallator.PreferenceWrapper as PreferencesName

/**
 * Supplies the [PreferencesName] "clidigits.preferences_name".
 */
object PreferencesNameProvider : () -> (PreferencesName) {

    override fun invoke(): PreferencesName {
        return PreferencesName(name = "clidigits.preferences_name")
    }
}
