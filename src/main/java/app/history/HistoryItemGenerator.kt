/*
 * Builds `CallLogItem` rows for a call-history view from `HistoryItem` entries, reusing rows from
 * a cache that persists across calls. In mode 0 the whole list is merged into the single row of
 * its last entry. In other modes a list of rows is produced: runs of call-type-10250 entries are
 * attached to a following 10200 or 10450 entry or emitted on their own, and section boundaries are
 * then marked. Both paths read the spam, SIM-icon, dual-device, carrier-name and AI-feature states
 * once per call and pass them to `AppUtils.newItemBuilder`.
 */
package app.history

import android.content.Context
import android.text.TextUtils
import app.Logger2
import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils
import app.sim2.SimModel as SimModelImpl
import app.cache.CallHistoryUtils
import app.calllog.util.AppUtils
import app.calllog4.HistoryItem
import app.calldata.ShareTarget
import call.history.CallLogItem
import app.contacts.sync.CmcSetting
import app.dialer.carrier.CarrierFeatureModel
import app.dispatch.Schedulers
import app.callhistory.CallHistoryModelSet
import app.dialer.carrier.CarrierConfigSource
import features.CarrierFeatures
import logging.LogFormatter

class HistoryItemGenerator(val context: Context?,
                           schedulerProvider: Schedulers,
                           val modelSet: CallHistoryModelSet,
                           val cnapName: String,
                           val simSlot: Int, val mode: Int) : ButtonFrameMargin(schedulerProvider, 0) {

    /**
     * Keyed by a hash, so entries with equal numbers, or colliding hashes, share one row. All
     * not-found entries share key -1.
     */
    val itemCache = HashMap<Int, CallLogItem>()

    /**
     * Mode 0 logs under the communication-card name; any other mode uses the history-view name.
     */
    override val tag: String
    get() = when (mode) {
        0 -> "CommunicationCardHistoryViewItemGenerator"
        else -> "HistoryViewItemGenerator"
    }

    override fun onError(throwable: Throwable) = when (mode) {
        0 -> LogFormatter.log("onError : ", Logger2.describe(throwable), "CommunicationCardHistoryViewItemGenerator")
        else -> LogFormatter.log("onError : ", Logger2.describe(throwable), "HistoryViewItemGenerator")
    }

    /**
     * Mode 0 returns one `CallLogItem`; every other mode returns an `ArrayList<CallLogItem>`,
     * hence the `Any?` return type.
     */
    override fun buildItems(
        scamType: Int,
        histories: ArrayList<HistoryItem>,
        preview: Boolean
    ): Any? = when(mode) {
        0 -> buildItems(histories, preview, scamType)
        else -> {
            val modelSet = modelSet
            val primaryClid = modelSet.kisaSpamModel.isGalsaLioAvailable()
            val battery = modelSet.simModel.battery
            val sharedMode = modelSet.cmcModel.sharedMode
            // The carrier name is passed only when carrier call types are both supported and
            // enabled; otherwise it is an empty string.
            val carrierCallType = if (CarrierFeatures.isCarrierCallTypeSupported() && CarrierFeatures.isCarrierCallTypeEnabled()) {
                val carrierFeatureModel = modelSet.carrierFeatureModel as CarrierFeatureModel
                carrierFeatureModel.getCarrierName()
            } else {
                ""
            }
            val bundledSimOrAddable = !CallSettingsUtils.isDisableAiFeature()
            val outItems = ArrayList<CallLogItem>()
            val groupedCallVtItems = ArrayList<CallLogItem>()
            // An array of SIM icon resources for the four slots, built from the SIM-icon and
            // dual-device flags read above.
            val useContactIndicator = CallHistoryUtils.buildIndicatorFlags(modelSet.simModel, battery, sharedMode)
            for (history in histories) {
                val baseCallLog = history.recent
                // -1 marks an empty call entry; email and calendar entries key by their own hash
                val key = when (history.type) {
                    ShareTarget.RECENT -> if (baseCallLog.isNotFound()) -1 else baseCallLog.number.hashCode()
                    ShareTarget.EMAIL -> history.email.hashCode()
                    ShareTarget.CALENDAR -> history.date.toString().hashCode()
                }
                var callLogItem = itemCache[key]
                // A cached row is reused only when it has no grouped items. A row that received a
                // group in an earlier call is rebuilt, so old groups are not carried over.
                if (callLogItem == null || callLogItem.groupedItems.isNotEmpty()) {
                    callLogItem = AppUtils.newItemBuilder(context!!, history, modelSet, cnapName, simSlot, primaryClid, battery, carrierCallType, useContactIndicator, bundledSimOrAddable, preview, scamType, false).build()
                }
                // Consecutive entries of type 10250 from the same group are collected and attached to the next entry
                if (!baseCallLog.isNotFound() && baseCallLog.callType == 10250 &&
                    (groupedCallVtItems.isEmpty() || groupedCallVtItems[0].groupId == history.groupId)) {
                    // A run starts when it is empty, or grows when this entry's `groupId` matches
                    // the run's first item. Its members are held back from the output until the
                    // run ends.
                    groupedCallVtItems.add(callLogItem)
                    // `putIfAbsent` leaves any row already cached under this key in place,
                    // including one that holds a group.
                    itemCache.putIfAbsent(key, callLogItem)
                    continue
                }
                if (groupedCallVtItems.isNotEmpty()) {
                    // A 10200 or 10450 entry absorbs the run: it gets a copy of the run and is
                    // flagged if any member is flagged. The run's members are not emitted
                    // separately.
                    if (!baseCallLog.isNotFound() && (baseCallLog.callType == 10200 || baseCallLog.callType == 10450)) {
                        callLogItem.groupedItems = ArrayList(groupedCallVtItems)
                        callLogItem.flagged = groupedCallVtItems.any { it.flagged }
                        outItems.add(callLogItem)
                        itemCache[key] = callLogItem
                    } else {
                        // Any other entry ends the run, which is flushed in reverse before it. For
                        // example, A(10250), B(10250), then C of another type gives B, A, C.
                        groupedCallVtItems.reverse()
                        outItems.addAll(groupedCallVtItems)
                        groupedCallVtItems.clear()
                        // An entry of another group starts that group's run.
                        if (!baseCallLog.isNotFound() && baseCallLog.callType == 10250) {
                            groupedCallVtItems.add(callLogItem)
                            itemCache.putIfAbsent(key, callLogItem)
                            continue
                        }
                        outItems.add(callLogItem)
                    }
                    // Empties the run after it was attached; in the other branch it is already
                    // empty.
                    groupedCallVtItems.clear()
                    continue
                }
                outItems.add(callLogItem)
                itemCache[key] = callLogItem
            }
            // A run still open at the end of the list is flushed in reverse, just like one ended
            // by another entry.
            if (groupedCallVtItems.isNotEmpty()) {
                groupedCallVtItems.reverse()
                outItems.addAll(groupedCallVtItems)
                groupedCallVtItems.clear()
            }
            // For section keys [a, a, b]: row 0 is start only, row 1 is end only, and row 2 is
            // both. An empty output skips the loop, since 0..-1 is empty.
            for (i in 0..outItems.lastIndex) {
                if (i == 0) {
                    outItems[i].isGroupStart = true
                } else {
                    val callLogItem = outItems[i]
                    val prevCallLogItem = outItems[i - 1]
                    callLogItem.isGroupStart = !TextUtils.equals(callLogItem.sectionKey, prevCallLogItem.sectionKey)
                }
                if (i == outItems.size - 1) {
                    outItems[i].isGroupEnd = true
                } else {
                    val callLogItem = outItems[i]
                    val nextCallLogItem = outItems[i + 1]
                    callLogItem.isGroupEnd = !TextUtils.equals(callLogItem.sectionKey, nextCallLogItem.sectionKey)
                }
            }
            outItems
        }
    }

    /**
     * Returns the row of the last entry, enriched with data from the 10250 rows that preceded it,
     * or `CallLogItem.EMPTY` for an empty list.
     */
    fun buildItems(
        historyItemList: List<HistoryItem>,
        usePreview: Boolean,
        scamType: Int
    ): CallLogItem {
        val modelSet = modelSet
        val primaryClid = modelSet.kisaSpamModel.isGalsaLioAvailable()
        val battery = modelSet.simModel.battery
        val sharedMode = modelSet.cmcModel.sharedMode
        val carrierCallType = if (CarrierFeatures.isCarrierCallTypeSupported() && CarrierFeatures.isCarrierCallTypeEnabled()) {
            val carrierFeatureModel = modelSet.carrierFeatureModel as CarrierFeatureModel
            carrierFeatureModel.getCarrierName()
        } else {
            ""
        }
        val bundledSimOrAddable = !CallSettingsUtils.isDisableAiFeature()
        val groupedCallVtItems = ArrayList<CallLogItem>()
        val useContactIndicator = CallHistoryUtils.buildIndicatorFlags(modelSet.simModel, battery, sharedMode)
        var callLogItem: CallLogItem? = null
        for (history in historyItemList) {
            val baseCallLog = history.recent
            // Unlike list mode, EMAIL and CALENDAR entries keep key -1, sharing one cache slot
            // with not-found calls.
            var key = -1
            when (history.type) {
                ShareTarget.RECENT -> {
                    key = if (baseCallLog.isNotFound()) key else baseCallLog.number.hashCode()
                }
                else -> {}
            }
            callLogItem = itemCache[key]
            // Here a cached row is reused even when it already holds grouped items.
            if (callLogItem == null) {
                callLogItem = AppUtils.newItemBuilder(context!!, history, modelSet, cnapName, simSlot, primaryClid, battery, carrierCallType, useContactIndicator, bundledSimOrAddable, usePreview, scamType, true).build()
            }
            // The run is never cleared, so each non-10250 entry receives every 10250 row seen so
            // far. For [V1, X, V2, Y], X gets [V1] and Y gets [V1, V2].
            if (baseCallLog.isNotFound() || baseCallLog.callType != 10250) {
                callLogItem.groupedItems = ArrayList(groupedCallVtItems)
                callLogItem.flagged = groupedCallVtItems.isNotEmpty() && groupedCallVtItems.any { it.flagged }
                itemCache[key] = callLogItem
                continue
            } else {
                // 10250 entries only join the run, and the cache keeps any existing row for their
                // key.
                groupedCallVtItems.add(callLogItem)
                itemCache.putIfAbsent(key, callLogItem)
            }
        }
        // Holds the last entry's row; it is null only when the list was empty.
        if (callLogItem != null) {
            val callLogItems = callLogItem.groupedItems
            if (callLogItems.isNotEmpty()) {
                // A 10250 last entry's grouped items come from its cached or freshly built row,
                // not from the run.
                if (callLogItems.any { it.flagged }) {
                    callLogItem.flagged = true
                }
                // Take the missing extra info, texts and tag from the first grouped item that has them
                val extraInfo = callLogItem.extraInfo
                // Extra info is taken only when this item has none, and only from an item that has some.
                if (extraInfo.isEmpty()) {
                    callLogItems.firstOrNull { item ->
                        val itemExtraInfo = item.extraInfo
                        itemExtraInfo.isNotEmpty()
                    }?.also {
                        callLogItem.extraInfo = it.extraInfo
                        callLogItem.extraInfoSource = it.extraInfoSource
                    }
                }
                // If the row has neither primary nor secondary info, it copies both from the first
                // grouped row that has either.
                if (!companion(callLogItem)) {
                    callLogItems.firstOrNull { companion(it) }?.also {
                        callLogItem.primaryInfo = it.primaryInfo
                        callLogItem.secondaryInfo = it.secondaryInfo
                    }
                }
                // The info flag is copied only when the row still has no primary or secondary
                // info, which happens when no grouped row had any.
                if (!companion(callLogItem)) {
                    callLogItems.firstOrNull { it.infoFlag }?.also {
                        callLogItem.infoFlag = it.infoFlag
                    }
                }
                // An empty tag takes the first non-empty grouped tag, or stays empty.
                if (callLogItem.tagText.isEmpty()) {
                    callLogItem.tagText = callLogItems.firstOrNull { it.tagText.isNotEmpty() }?.tagText ?: ""
                }
            }
            // The merged row is shown alone, so its group is dropped and it is both start and end.
            // This changes the cached object too.
            callLogItem.groupedItems = ArrayList()
            callLogItem.isGroupStart = true
            callLogItem.isGroupEnd = true
        } else {
            callLogItem = CallLogItem.EMPTY
        }
        return callLogItem
    }

    companion object {
        @JvmStatic
        fun companion(it: CallLogItem): Boolean = it.primaryInfo.isNotEmpty() || it.secondaryInfo.isNotEmpty()
    }
}

/**
 * Whether the SIM icons of slots 0 and 1 are shown (several SIMs on a multi-SIM model, or a dual
 * device): the rows then carry those icons, and a voicemail row is checked against the data slot.
 */
private val SimModelImpl.battery: Boolean
    get() = !shouldHideSimIcon()

/** Whether the primary device's SIMs are used here (dual device): the rows then carry slots 2 and 3's icons. */
private val CmcSetting.sharedMode: Boolean
    get() = isDualDeviceActive()

/** The SIM icon of each of the four slots, 0 for a slot whose icons are not shown. */
private fun CallHistoryUtils.buildIndicatorFlags(simModel: SimModelImpl, enableSim1: Boolean, enableSim2: Boolean): IntArray =
    getSimIconResIds(simModel, enableSim1, enableSim2)
