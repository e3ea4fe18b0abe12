package app.callhistory

import app.rallator.PreferenceWrapper
import app.settings.PreferencesNameProvider

/**
 * The call-history settings source that TelephonyModel reads: [prefs] is the
 * "clidigits.preferences_name" store, where the caller-id match length ("Clidigits") is kept.
 */
class CallHistoryRepository {
    val prefs: Lazy<PreferenceWrapper> = lazy(PreferencesNameProvider)
}
