package app.mapper

import android.database.ContentObserver
import app.Logger2
import io.reactivex.rxjava3.functions.Action

/**
 * Disposal step of the call history (history2) presenter's firewall observers: when the stream is
 * disposed, the content observer registered on subscribe (androidx.work.multiprocess.i kinds 25
 * and 26) is unregistered. kind 11: the block list observer; kind 12: the firewall black number
 * observer. The observer is registered once per resolver service, so the app context's resolver
 * unregisters it whichever resolver instance the data source holds.
 */
class ObserverUnregisterAction(
    @JvmField val kind: Int,
    @JvmField val dataSource: Any?,
    @JvmField val observer: ContentObserver
) : Action {
    override fun run() {
        when (kind) {
            11, 12 -> {
                Logger2.debug("CallHistoryListenerManager", "unregister observer ($kind)")
                Logger2.getContext().contentResolver.unregisterContentObserver(observer)
            }
            else -> throw IllegalArgumentException("ObserverUnregisterAction: unknown kind $kind")
        }
    }
}
