/*
 * Passes a fixed slot id to each IdChangeListener it receives, after logging the listener; any
 * other object fails the cast.
 */
package app.ims

import app.Logger2 as AppLog

import java.util.function.Consumer

class ImsRefreshConsumer(private val slotId: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val listener = t as IdChangeListener
        AppLog.info("RCS-ImsUiManager", "refreshImsUi mImsUiListener : $listener")
        listener.onIdChanged(slotId)
    }
}
