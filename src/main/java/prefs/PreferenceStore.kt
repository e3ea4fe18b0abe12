package prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.dialer.functions.LazyDatabaseProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app's preferences DataStore as seen from a context. SwitchThunk's kind 23 builds the store
 * once for the process through DELEGATE (the DataStore singleton delegate, with no migrations and
 * an IO scope, as preferencesDataStore gives by default) and keeps it in instance under LOCK.
 */
class PreferenceStore(@JvmField val context: Context) {
    companion object {
        /** The store's name; the file is datastore/dialer_preferences.preferences_pb. */
        const val NAME = "dialer_preferences"

        @JvmField
        val LOCK = Any()

        @JvmStatic
        var instance: DataStore<Preferences>? = null

        @JvmField
        val DELEGATE = LazyDatabaseProperty(
            NAME,
            { _: Any? -> emptyList<Any?>() },
            CoroutineScope(Dispatchers.IO + SupervisorJob())
        )
    }
}
