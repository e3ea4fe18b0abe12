/*
 * Undoes one listener registration, chosen by kind, when the cleanup action runs. Kind 0
 * unregisters a content observer from the call log resolver. Kinds 1 and 2 remove a telephony
 * callback or an IMS UI listener, reached through a view model adapter's service container. Any
 * other kind unregisters an active data subscription callback from a telephony model.
 * CleanupAction is delegated to the action picked once at construction, so the casts on owner and
 * target happen only when it runs; a mismatched type then throws ClassCastException.
 */
package app.listener2

import app.callstate.CallStateObserver
import app.di2.ServiceContainer
import app.telephony.ActiveDataSubscriptionCallback
import app.telephony.ImsUiListener
import app.ims.ImsUiManager
import app.dialer.ViewModelAdapter
import app.Logger2
import dialer.TelephonyDataSource
import app.telephony.TelephonyModel
import app.functions.CleanupAction
import android.database.ContentObserver

// The kinds of ListenerRemovalTask that nothing in this program constructs (0, 1, 2 and the default; only kinds 3, 6 and 7 are
// built, by app.calllog.DispatchTask), moved here unchanged; this file stays out of the build.
internal class ListenerRemovalTaskUnpostedKinds(
        private val owner: Any,
        private val kind: Int,
        private val target: Any
) : CleanupAction by when (kind) {
    0 -> CleanupAction {
        val dataSource = owner as CallLogObserverRegistrar
        val shadowed = target as ContentObserver
        dataSource.resolver.unregisterContentObserver(shadowed)
        Logger2.info("TagDataSource", "listenChange end")
    }
    1 -> CleanupAction {
        val adapter = owner as ViewModelAdapter

        // The chain of casts requires the container's imageLoader to be a TelephonyModel whose
        // data source is a TelephonyDataSource. The callback is removed from that data source's
        // telephony manager.
        val neighborhoodDataSource = (((adapter.target as ServiceContainer).imageLoader as TelephonyModel)
                .dataSource as TelephonyDataSource).telephonyManager
        neighborhoodDataSource.unregisterTelephonyCallback(target as CallStateObserver)
    }
    2 -> CleanupAction {
        val adapter = owner as ViewModelAdapter

        val neighborhoodDataSource = (adapter.target as ServiceContainer).eventLogger as ImsUiManager
        neighborhoodDataSource.removeUiUpdateListener(target as ImsUiListener)
    }
    else -> CleanupAction {
        val telephonyModel = owner as TelephonyModel
        val shadowed = target as ActiveDataSubscriptionCallback

        Logger2.debug("TelephonyModel", "listenerActiveDataSubscriptionId is unregistering")
        (telephonyModel.dataSource as TelephonyDataSource).telephonyManager
                .unregisterTelephonyCallback(shadowed)
    }
} {
}
