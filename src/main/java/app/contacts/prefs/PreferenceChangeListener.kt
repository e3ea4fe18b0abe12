package app.contacts.prefs

import android.content.SharedPreferences
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Forwards each change as a PreferenceData. The key is passed on as given, null included. Type 0
 * expects an PublishSubject, and any other type expects a ProducerScope<PreferenceData>.
 */
class PreferenceChangeListener(val subject: Any,
                               val target: PreferenceWrapper,
                               val type: Int) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        val event = PreferenceData(target, key)

        when (type) {
            0 -> (subject as PublishSubject<Any>).onNext(event)
            else -> {
                // Blocks the calling thread while the channel is full. The failure result is
                // ignored, so an event sent after close is dropped.
                @Suppress("UNCHECKED_CAST")
                (subject as ProducerScope<PreferenceData>).trySendBlocking(event)
            }
        }
    }
}
