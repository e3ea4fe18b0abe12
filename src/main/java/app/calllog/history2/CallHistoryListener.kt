/*
 * Reacts to change and error events for a call history screen. The kind given at construction
 * picks one branch of invoke. Most branches reach the presenter by casting the manager's listener
 * to DelegatingHolder and its target to CallHistoryPresenter. They then reload the call log,
 * history items, bottom navigation or header, as that event needs. Some kinds read the event value
 * o, which must then be a Throwable, Int or Boolean as the branch casts it, or a
 * ClassCastException is thrown. Every branch returns Unit.
 */
package app.calllog.history2

import android.net.Uri
import common.FeatureConfig
import calllog4.CallLogsCommonModel
import app.text.DebugLog
import app.calllog.viewitem.CpLogoViewItem
import app.callhistory.CallHistoryModelSet
import app.callhistory.CallHistoryFragment
import app.callhistory.DelegatingHolder
import app.cache.CallHistoryUtils
import app.loader.HistoryLoaderHolder as CallHistoryListenerManager
import kotlin.Unit
import app.telephony.TelephonyModel
import app.Logger2 as Logger
import welnetix.search.disableFeature

// Handles one call history listener event, chosen by kind.
class CallHistoryListener(
    val listenerManager: CallHistoryListenerManager,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Any kind outside 0 to 16 reaches the else branch, which handles it as an airplane mode
     * change.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 reloads only the call log, not the history items.
                Logger.debug("CallHistoryListenerManager", "block number changed")
                ((listenerManager.listener as DelegatingHolder).target as CallHistoryPresenter).loadCallLog(false)
            }
            // Both contact flags are marked dirty on every call, but the call log reloads here
            // only when lookupUri equals Uri.EMPTY; kind 14 handles the opposite case.
            1 -> {
                Logger.debug("CallHistoryListenerManager", "contact changed")
                val presenter = (listenerManager.listener as DelegatingHolder).target as CallHistoryPresenter
                presenter.contactDirty = true
                presenter.lookupContactDirty = true
                if (presenter.lookupUri == Uri.EMPTY) {
                    presenter.loadCallLog(false)
                }
                return Unit
            }
            // Kinds 2 and 9 both refresh SIM info on the call log's source; only kind 9 logs
            // first.
            2 -> {
                (listenerManager.model.callLogModel.logSource as CallLogsCommonModel).updateSimInfo()
            }
            3 -> {
                val manager = listenerManager
                // disableFeature runs on every call, before and regardless of the visibility check
                // below.
                disableFeature(manager.listener as DelegatingHolder)
                val presenter = (manager.listener as DelegatingHolder).target as CallHistoryPresenter
                // The bottom navigation (the contact's services) reloads only while the fragment is
                // visible and contact data is present.
                if ((presenter.view as CallHistoryFragment).isVisible && !presenter.contactInfo.isEmpty()) {
                    presenter.loadBottomNavigation()
                }
                return Unit
            }
            // Kind 4 reloads history items with false, while kinds 5 and 6 pass true; kind 15
            // repeats this branch without logging.
            4 -> {
                Logger.debug("CallHistoryListenerManager", "sim icon changed")
                val presenter = (listenerManager.listener as DelegatingHolder).target as CallHistoryPresenter
                presenter.loadCallLog(false)
                presenter.reloadHistoryItems(false)
            }
            5 -> {
                Logger.debug("CallHistoryListenerManager", "call log changed")
                val presenter = (listenerManager.listener as DelegatingHolder).target as CallHistoryPresenter
                // The loaded flag is cleared before the reloads below start.
                presenter.isListLoaded = false
                presenter.loadCallLog(false)
                presenter.reloadHistoryItems(true)
                val modelSet = presenter.model
                // Number info is requested only when all of these hold: lookup enabled, bit 0 of
                // the call log's features set, not suppressed, not roaming while the feature config is enabled,
                // and bit 0x20 of the view info flags clear (every control-bar mode
                // but 0 sets it). For example, a flags value of 0x21 blocks it.
                if (modelSet.getNumberInfoLookup().isRallaTorEnabled() && (presenter.callLog.features and 1) == 1 && (presenter.view as CallHistoryFragment).actionMode?.suppressed != true &&
                    !(FeatureConfig.instance.enabled && (modelSet.telephonyModel as TelephonyModel).isNetworkRoaming()) &&
                    (presenter.viewInfo.flags and 0x20) == 0
                ) {
                    modelSet.requestNumberInfo(presenter.schedulerProvider, presenter.number)
                }
                return Unit
            }
            6 -> {
                Logger.debug("CallHistoryListenerManager", "vip mode changed")
                val presenter = (listenerManager.listener as DelegatingHolder).target as CallHistoryPresenter
                presenter.loadCallLog(false)
                presenter.reloadHistoryItems(true)
            }
            // Kinds 7 and 10 both forward o, which must be a Throwable, to the manager's static
            // onError.
            7 -> {
                val error = o as Throwable
                CallHistoryListenerManager.onError(error)
            }
            8 -> {
                Logger.debug("CallHistoryListenerManager", "vip mode blocked logs changed")
                ((listenerManager.listener as DelegatingHolder).target as CallHistoryPresenter).reloadHistoryItems(true)
            }
            9 -> {
                Logger.debug("CallHistoryListenerManager", "sim state changed")
                (listenerManager.model.callLogModel.logSource as CallLogsCommonModel).updateSimInfo()
            }
            10 -> {
                val error = o as Throwable
                CallHistoryListenerManager.onError(error)
            }
            11 -> {
                val subId = o as Int
                val manager = listenerManager
                // state keeps the last seen subscription id, so a repeated id does nothing. For
                // example, with state 1 an event of 2 logs, stores 2 and may reload, while a
                // second event of 2 is ignored.
                if (manager.state != subId) {
                    DebugLog.logValue("onActiveDataSubscriptionIdChanged subId: ", subId, "CallHistoryListenerManager")
                    manager.state = subId
                    val presenter = (manager.listener as DelegatingHolder).target as CallHistoryPresenter
                    // Items reload only for a subscription dependent presenter that already has
                    // call log items.
                    if (presenter.subscriptionDependent && !presenter.callLogItems.isEmpty()) {
                        presenter.reloadHistoryItems(false)
                    }
                }
                return Unit
            }
            12 -> {
                val changed = o as Boolean
                Logger.debug("CallHistoryListenerManager", "SpamCall changed: $changed")
                // A false value does nothing; with true, the header is rebound only when the
                // fragment has a panel controller.
                if (changed) {
                    val fragment = ((listenerManager.listener as DelegatingHolder).target as CallHistoryPresenter).view as CallHistoryFragment
                    val headerManager = fragment.panelController
                    if (headerManager != null) {
                        val headerVisible = fragment.isSmallScreenHeight
                        // The non-null assertion throws if the fragment holds no presenter.
                        val presenter = fragment.callHistoryPresenter!!
                        // spamMode is true only when the spam provider value is exactly 2.
                        val spamMode = presenter.getSpamProvider() == 2
                        val headerEnabled = fragment.isDetailPaneOpen
                        headerManager.bind(headerManager.item as CpLogoViewItem, headerVisible, spamMode, headerEnabled)
                    }
                }
                return Unit
            }
            13 -> {
                Logger.debug("CallHistoryListenerManager", "show message setting changed")
                // Unlike kind 3, this only calls disableFeature and reloads nothing.
                disableFeature(listenerManager.listener as DelegatingHolder)
            }
            14 -> {
                val presenter = (listenerManager.listener as DelegatingHolder).target as CallHistoryPresenter
                // Only lookupContactDirty is set here, and the reload happens only when lookupUri
                // is not Uri.EMPTY, the reverse of kind 1's check.
                presenter.lookupContactDirty = true
                if (presenter.lookupUri != Uri.EMPTY) {
                    Logger.debug("CallHistoryPresenter", "contact of lookupUri changed")
                    presenter.loadCallLog(false)
                }
                return Unit
            }
            15 -> {
                val presenter = (listenerManager.listener as DelegatingHolder).target as CallHistoryPresenter
                presenter.loadCallLog(false)
                presenter.reloadHistoryItems(false)
            }
            16 -> {
                val changed = o as Boolean
                Logger.debug("CallHistoryListenerManager", "CarrierFeature changed: $changed")
                // History items reload only when the event value is true.
                if (changed) {
                    ((listenerManager.listener as DelegatingHolder).target as CallHistoryPresenter).reloadHistoryItems(false)
                }
                return Unit
            }
            else -> {
                // All airplane mode handling is left to the presenter's onAirplaneModeChanged.
                Logger.debug("CallHistoryListenerManager", "Airplane mode changed")
                ((listenerManager.listener as DelegatingHolder).target as CallHistoryPresenter).onAirplaneModeChanged()
            }
        }
        return Unit
    }
}
