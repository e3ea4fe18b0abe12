/*
 * Keeps an optional content observer; unregistering clears its source flag and removes it from the
 * resolver, and with no observer set only the log runs.
 */
package app.contacts.adapters

import android.content.Context
import app.Logger2
import app.dialer.dispatch.DataChangeObserver
import app.lifecycle.Disposable
import app.readstate.ContentColumns
import java.util.concurrent.atomic.AtomicBoolean

class VoicemailObserverHolder(val observableProperty: ContentColumns) : Disposable {

    var observer: DataChangeObserver? = null

    fun unregisterObserver(context: Context) {
        Logger2.debug(
            "VoicemailPlayerModel",
            "unregistered contentObserver"
        )
        observer?.let {
            (it.source as AtomicBoolean).set(false)
            context.contentResolver.unregisterContentObserver(it)
        }
    }
}
