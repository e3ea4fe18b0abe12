package observer

import app.contact.update.CallModelUiManager
import managers.ManagerFactories

/**
 * The observer slot of the dialer's call-log view holder (DialerDependencies.createCallLogViewHolder, its extraC): the
 * call model's UI manager, of the caller's own, which the holder's dispose3 disposes as its CallModelUiManager.
 */
object ObserverRegistry {
    @JvmStatic
    fun createObserver(): CallModelUiManager = ManagerFactories.createCallModelUiManager()
}
