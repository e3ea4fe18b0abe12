/*
 * Turns one function-reference object into many callback handlers. The integer fixed at
 * construction picks the branch of invoke, and each branch casts the stored receiver and the
 * single argument to the types it needs. Most branches react to a setting or state change on the
 * call-log list: they log it and, usually only when the boolean is true, clear, reload or refresh
 * the list. Other branches build view items for a call-log group, filter picker events or update
 * the SIM filter menu. Some branches read and change state on the receiver, such as its hasLoaded
 * and enabled flags and a search-results list, so the order in which calls arrive shapes what they
 * produce. A receiver or argument of the wrong type ends in a ClassCastException from the cast.
 */
package app.calllog.history2

import app.drawable.badge.BitmapCacheHolder as CacheHolder
import app.calllog7.CallLogListImpl
import app.calllog7.CallLogPickerImpl
import app.calllog7.FenvoTiaImpl
import app.calllog7.SimInfoObserver
import app.calllog4.CallLogGroup
import calllog.ui.CallLogListViewManager
import provider.uris.ServiceCategory
import app.contacts.sync.CmcSetting as ContinuityModel
import app.Logger2
import app.text.DebugLog
import app.drawable.badge.BitmapCacheManager
import kotlin.jvm.internal.FunctionReferenceImpl
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.PhoneUtils
import calllog3.CallLogHelper
import telephony.satellite.NonTerrestrialModel
import calllog4.SimSlot
import app.sim2.SimModel
import app.solrador.TipChecker
import app.calllog4.CallLogViewItem

/** Function reference whose target and behaviour are selected by [focusState]. */
class CallLogCallback(parameterCount: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, val focusState: Int) : FunctionReferenceImpl(parameterCount, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    /**
     * The receiver type follows focusState: 2 to 24 expect CallLogListImpl, 25 CallLogPickerImpl,
     * 26 FenvoTiaImpl, 27 and 28 SimInfoObserver, anything else CallLogListViewManager. Cases
     * 21, 22, 25 and 26 return their own value; the rest return Unit.
     */
    override fun invoke(p1: Any?): Any {
        when (focusState) {
            2 -> {
                val changed = p1 as Boolean
                val dataStore = (this.receiver as CallLogListImpl).injectData
                // A false argument does nothing. A true one resumes the view only when more than
                // one SIM is inserted, so a single-SIM device skips the refresh.
                if (changed) {
                    val settingsManager = dataStore.modelSet
                    if ((settingsManager.getSimModel() as SimModel).isMultiSimInserted()) {
                        Logger2.debug("CallLogListImpl", "onPreferredSimChanged : true")
                        dataStore.view.onResumeHook()
                    }
                } }
            3 -> {
                val changed = p1 as Boolean
                val dataStore = (this.receiver as CallLogListImpl).injectData
                if (changed) {
                    val settingsManager = dataStore.modelSet
                    // This is the same as the branch above, except that the multi-SIM test goes
                    // through the satellite settings of the non-terrestrial model and uses its NTN
                    // check.
                    if (((settingsManager.getNonTerrestrialModel() as NonTerrestrialModel).satelliteSettings as SimModel).isMultiSimInsertedForNtn()) {
                        Logger2.debug("CallLogListImpl", "onPreferredDataSimChanged : true")
                        dataStore.view.onResumeHook()
                    }
                } }
            4 -> {
                // Any boxed number is accepted and truncated to an Int.
                val subscriptionId = (p1 as Number).toInt()
                val impl = this.receiver as CallLogListImpl
                Logger2.info("CallLogListImpl", "onActiveDataSubscriptionIdChanged : $subscriptionId")
                // The list reloads whatever id arrives; the id itself is only logged.
                impl.onCallLogChanged(true) }
            5 -> {
                val isAirPlaneMode = p1 as Boolean
                val impl = this.receiver as CallLogListImpl
                Logger2.debug("CallLogListImpl", "onAirPlaneChanged : $isAirPlaneMode")
                // Only a true flag clears the list; a false one leaves it as it is.
                if (isAirPlaneMode) {
                    impl.clearCallLogs()
                } }
            6 -> {
                val result = p1 as Boolean
                (this.receiver as CallLogListImpl).onCallLogChanged(result) }
            7 -> {
                val used = p1 as Boolean
                val impl = this.receiver as CallLogListImpl
                Logger2.debug("CallLogListImpl", "onCallScreeningSettingChanged : $used")
                if (used) {
                    // Reading value creates the presenter if it does not exist yet. Its refresh
                    // runs before the list is cleared.
                    val tipChecker = impl.lazyPhishingPresenter.value as TipChecker
                    tipChecker.refresh()
                    impl.clearCallLogs()
                } }
            8 -> {
                val gbaSupported = p1 as Boolean
                val impl = this.receiver as CallLogListImpl
                Logger2.debug("CallLogListImpl", "onCarrierFeatureChanged : $gbaSupported")
                if (gbaSupported) {
                    impl.clearCallLogs()
                } }
            9 -> {
                val category = p1 as ServiceCategory
                val impl = this.receiver as CallLogListImpl
                Logger2.info("CallLogListImpl", "CmcActivationChanged $category")
                // Only line-info and activation changes are treated as a SIM state change; any
                // other category is logged and dropped.
                if (category === ServiceCategory.LINE_INFO || category === ServiceCategory.ACTIVATION) {
                    impl.onSimCardStateChanged(true)
                } }
            10 -> {
                val dataChanged = p1 as Boolean
                val impl = this.receiver as CallLogListImpl
                val dataStore = impl.injectData
                DebugLog.logFlag(
                    "onContactChanged : ",
                    "CallLogListImpl",
                    dataChanged
                )
                // For a true flag the order matters. Both bitmap caches and Glide's memory cache
                // are emptied first, so the rebind, list refresh and suggestion reload that follow
                // draw images again instead of reusing old ones.
                if (dataChanged) {
                    val cacheManager = CacheHolder.cache as BitmapCacheManager
                    cacheManager.clear()
                    // If Glide throws either of these, the error is swallowed and the view refresh
                    // below still runs.
                    try {
                        com.bumptech.glide.Glide.get(Logger2.getAppContext()).clearMemory()
                    } catch (_: NoSuchElementException) {
                    } catch (_: NoClassDefFoundError) {}
                    val view = dataStore.view
                    val viewManager = view.viewManager
                    // With no manager yet, the adapter rebind is skipped, but the list refresh and
                    // dismiss still happen.
                    if (viewManager != null) {
                        viewManager.adapter.refreshAll()
                    }
                    view.refreshList()
                    view.onDismiss()
                    // Suggested call logs are loaded only outside the compact layout.
                    if (!view.isCompactLayout()) {
                        impl.loadSuggestCallLog()
                    }
                } }
            11 -> {
                val enabled = p1 as Boolean
                val impl = this.receiver as CallLogListImpl
                Logger2.debug("CallLogListImpl", "onDirectVmSettingChanged : $enabled")
                if (enabled) {
                    val tipChecker = impl.lazyPhishingPresenter.value as TipChecker
                    tipChecker.refresh()
                    impl.clearCallLogs()
                } }
            12 -> {
                val flag = p1 as Boolean
                val impl = this.receiver as CallLogListImpl
                Logger2.debug("CallLogListImpl", "onSettingChanged : $flag")
                if (flag) {
                    impl.clearCallLogs()
                } }
            13 -> {
                val changed = p1 as Boolean
                (this.receiver as CallLogListImpl).onCallLogChanged(changed) }
            14 -> {
                val enabled = p1 as Boolean
                (this.receiver as CallLogListImpl).onSimCardStateChanged(enabled) }
            15 -> {
                val enabled = p1 as Boolean
                val impl = this.receiver as CallLogListImpl
                Logger2.debug("CallLogListImpl", "onRallaTorSettingChanged : $enabled")
                if (enabled) {
                    val tipChecker = impl.lazyPhishingPresenter.value as TipChecker
                    tipChecker.refresh()
                    // Unlike the other setting branches, this one restarts loading instead of
                    // clearing the list, after the scam check has run.
                    impl.checkScamDetection()
                    impl.injectData.view.restartCallLogLoading()
                } }
            16 -> {
                val changed = p1 as Boolean
                val impl = this.receiver as CallLogListImpl
                Logger2.debug("CallLogListImpl", "onSettingChanged : $changed")
                if (changed) {
                    impl.clearCallLogs()
                } }
            // Cases 17, 18 and 19 do the same thing: they pass the flag straight through, with no
            // logging and no filter on its value.
            17 -> {
                val isVoicePhishingEnabled = p1 as Boolean
                (this.receiver as CallLogListImpl).onVoicePhishingChanged(isVoicePhishingEnabled) }
            18 -> {
                val isVoicePhishingEnabled = p1 as Boolean
                (this.receiver as CallLogListImpl).onVoicePhishingChanged(isVoicePhishingEnabled) }
            19 -> {
                val isVoicePhishingEnabled = p1 as Boolean
                (this.receiver as CallLogListImpl).onVoicePhishingChanged(isVoicePhishingEnabled) }
            20 -> {
                val isVoicePhishingEnabled = p1 as Boolean
                val impl = this.receiver as CallLogListImpl
                Logger2.debug("CallLogListImpl", "onYellowPageChanged : $isVoicePhishingEnabled")
                if (isVoicePhishingEnabled) {
                    impl.clearCallLogs()
                } }
            21 -> {
                val group = p1 as CallLogGroup
                val impl = this.receiver as CallLogListImpl
                val viewItems = ArrayList<CallLogViewItem>()
                
                // Builds the rows for one group: a date header first when the date changed, then
                // the group's own row. The returned list therefore holds one or two items, in that
                // order.
                if (group.isFirstItem) {
                    PhoneUtils.endTrace("3-2.getCallLogGroup")
                    Logger2.debug("CallLogListImpl", "createCallLogHeader firstItem")
                }
                
                if (group.isDateChanged) {
                    viewItems.add(impl.createHeader(group))
                }
                
                // hasLoaded stays false only until the first row is built, so the view-item trace
                // wraps just that first row. The flag is set true once the trace ends.
                if (!impl.hasLoaded) {
                    PhoneUtils.beginTrace("6-2.createCallLogViewItem")
                }
                
                val viewItem = CallLogViewItem(group)
                impl.applyCachedName(group)
                val rcs = impl.injectData.rcsState
                rcs.bindCallLogRow(viewItem, group)
                
                viewItems.add(viewItem)
                
                if (!impl.hasLoaded) {
                    PhoneUtils.endTrace("6-2.createCallLogViewItem")
                    impl.hasLoaded = true
                }
                return viewItems }
            22 -> {
                val group = p1 as CallLogGroup
                val impl = this.receiver as CallLogListImpl
                val viewItems = ArrayList<CallLogViewItem>()
                
                if (group.isDateChanged) {
                    viewItems.add(impl.createHeader(group))
                }
                
                val viewItem = CallLogViewItem(group)
                impl.applyCachedName(group)
                
                // The row is keyed by the first call of the group.
                val callGroup = group.firstCallLog
                val timestamp = callGroup.date
                viewItem.hasCustomId = true
                viewItem.timestamp = timestamp
                // For example, a date of 5000 gives the id 100005000. If the sum is negative, as
                // when the date is below -100000000 or the addition wraps past Long.MAX_VALUE, the
                // bare date is used instead.
                val offset = timestamp + 100000000L
                viewItem.callLogId = if (offset >= 0) offset else timestamp
                // The row carries the ids that CallLogHelper collects from the whole group.
                viewItem.items = CallLogHelper.getCallLogIds(group)
                
                viewItems.add(viewItem)
                return viewItems }
            23 -> {
                val viewItem = p1 as CallLogViewItem
                val impl = this.receiver as CallLogListImpl
                val count = viewItem.callLogGroup.callLogs.size
                DebugLog.logCount("onLoadSuggestCallLog count ", count, "CallLogListImpl")
                val dataStore = impl.injectData
                dataStore.view.onCallLogItemClicked(viewItem)
                
                // enabled works as a one-shot flag. The first forwarded item while it is set also
                // triggers onPreLoad, and the flag is then cleared, so later items are only
                // forwarded.
                if (impl.enabled) {
                    dataStore.view.onPreLoad()
                    impl.enabled = false
                }
            }
            24 -> {
                val error = p1 as Throwable
                (this.receiver as CallLogListImpl).onLoadError(error) }
            25 -> {
                // Any boxed number is accepted and truncated to an Int.
                val eventType = (p1 as Number).toInt()
                val mgr = this.receiver as CallLogPickerImpl
                // With the RCS phase-2 check on, only event 1 passes and 6 and 7 are rejected;
                // otherwise only 6 and 7 pass. For example, event 7 gives true without phase 2 and
                // false with it.
                val isTargetEvent = eventType == 6 || eventType == 7
                return if (mgr.isAttRcsPhase2()) eventType == 1 else isTargetEvent }
            26 -> {
                val group = p1 as CallLogGroup
                val impl = this.receiver as FenvoTiaImpl
                // Items are appended to the receiver's own searchResults, so they build up across
                // calls to this branch.
                val list = impl.searchResults
                val rcs = impl.injectData.rcsState
                
                if (group.isDateChanged) {
                    // The header is a separate view item for the same group, bound with its date
                    // key rather than as a call row.
                    val header = CallLogViewItem(group)
                    rcs.bindDateKey(header, group)
                    list.add(header)
                }
                
                val viewItem = CallLogViewItem(group)
                rcs.bindCallLogRow(viewItem, group)
                list.add(viewItem)
                
                // Only the call row is returned, even when a header was also added to the list.
                return viewItem }
            27 -> {
                val callForwardingEnabled = p1 as Boolean
                val observer = this.receiver as SimInfoObserver
                val dataStore = observer.dataStore
                DebugLog.logFlag("sim name changed : ", "MenuCallsToShowImpl", callForwardingEnabled)
                if (callForwardingEnabled) {
                    val simType = dataStore.filterSimType
                    // Maps the filter's SIM type by ordinal: 1 gives slot 0, 2 gives slot 1 and
                    // anything else gives -1. For example, ordinal 2 shows the name of SIM index
                    // 1.
                    val simIndex = when (simType.ordinal) {
                        1 -> 0
                        2 -> 1
                        else -> -1
                    }
                    val view = dataStore.view
                    // When no single slot is selected, the filter text and list are left alone,
                    // but the selection list below is still rebuilt.
                    if (simIndex == 0 || simIndex == 1) {
                        val settings = dataStore.modelSet
                        val simName = (settings.getSimModel() as SimModel).getSimName2(simIndex)
                        view.onFilterTextChanged(simName)
                        view.refreshList()
                    }
                    val simInfo = observer.simInfo
                    // The selection list covers all slots; the second argument says whether the
                    // continuity model has more than one secondary device.
                    val items = simInfo.buildSimItems(
                        SimSlot.ALL,
                        (simInfo.secondary.getContinuityModel() as ContinuityModel).hasMultipleSecondaryDevices()
                    )
                    view.onSelectionListUpdated(items)
                } }
            28 -> {
                val activated = p1 as Boolean
                val observer = this.receiver as SimInfoObserver
                Logger2.debug("MenuCallsToShowImpl", "sim icon changed : $activated")
                // This rebuilds the selection list exactly as the branch above does, but leaves
                // the filter text untouched.
                if (activated) {
                    val dataStore = observer.dataStore
                    val view = dataStore.view
                    val simInfo = observer.simInfo
                    val items = simInfo.buildSimItems(
                        SimSlot.ALL,
                        (simInfo.secondary.getContinuityModel() as ContinuityModel).hasMultipleSecondaryDevices()
                    )
                    view.onSelectionListUpdated(items)
                } }
            else -> {
                val elevated = p1 as Boolean
                (this.receiver as CallLogListViewManager).updateFloatingElevation(elevated) }
        }
        // Every branch that does not return its own value ends here, so its caller gets Unit.
        return Unit
    }
}

/**
 * Empties both bitmap caches (full-size and thumbnail), so rows redrawn after a data change load
 * their images again instead of reusing old ones.
 */
private fun BitmapCacheManager.clear() {
    cache.evictAll()
    thumbCache.evictAll()
}

/** Rebinds every row of the call-log list. */
private fun androidx.recyclerview.widget.RecyclerView.Adapter<*>.refreshAll() = notifyDataSetChanged()

/**
 * The floating bottom background takes the larger elevation while the list content is overlapped
 * ([CallLogListViewManager.onOverlapChanged]).
 */
private fun CallLogListViewManager.updateFloatingElevation(elevated: Boolean) = onOverlapChanged(elevated)
