/*
 * Registers a type-1 PreferenceChangeListener on this wrapper's SharedPreferences so each change
 * is sent into the producer channel. It then suspends until the channel closes and runs
 * DispatchTask with that listener.
 */
package app.contacts.prefs

import android.content.SharedPreferences
import app.contacts.datasource.DispatchTask
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun PreferenceWrapper.observePreferences(subject: ProducerScope<PreferenceData>): Unit  {
    val listener =
        PreferenceChangeListener(
            subject,
            target = this,
            type = 1
        )
    (preferences.get() as SharedPreferences).registerOnSharedPreferenceChangeListener(listener)

    return subject.awaitClose { DispatchTask(this, 1, listener)() }
}
