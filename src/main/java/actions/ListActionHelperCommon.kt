/*
 * Builds the expand-menu entries of list rows and acts on clicks on those entries. The entries are
 * call, per-SIM call, RTT, call plus, message, video and call history. There are two parallel
 * families: the first half works on call log ListActionData, the second on contact list rows
 * (RowActionData). Each builder clears the row's sorted entry set, then adds entries under integer
 * ids such as 11, 14/15, 20, 32 and 60. The click handlers, onActionClicked and performAction,
 * switch on those same ids, so an id added here must match a branch there or it falls through to
 * the listener. The SIM, RTT and device models and the IMS UI manager are fetched from host on
 * every read. Any recording lookup runs on a background scheduler and updates the row later.
 */
package actions
import com.samsung.android.dialer.R

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.dialer.dispatch.CallbackDispatcher
import app.contact.update.Callee
import app.contact.update.UpdateProfileAction
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.FloatingFeatureUtil
import app.Logger2
import app.common.PackageManagerUtil
import app.common.PhoneNumberHelper
import app.common.ReserveBatteryUtil
import decorator.Decorator
import app.dialer.ActionHelper
import app.callfilter.ProfileFactory
import app.calllog2.FilterBuilder
import app.calllog2.NamePrefixPredicate
import app.support.Preconditions
import app.ims.EntryPoint
import app.ims.ImsUiManager
import app.ims.model.ImsClickVtButtonData
import app.ims.model.ImsVideoCallData
import app.dialer.types.ExpandMode
import app.dialer.types.ListActionData
import logging.LogBuilder
import app.text.DebugLog
import app.di.factory.CursorMapper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.contacts.flow.ContactFilter
import app.recording.RecordingPathTask
import rxsource.DeferredSource
import app.dispatch.SchedulerSetup
import app.phone.AppServices
import app.parcel4.StringFormatter
import androidx.appcompat.app.AppCompatActivity
import app.util.ConstantNames
import java.util.Arrays
import java.util.SortedSet
import io.reactivex.rxjava3.core.Single
import app.action.ExpandData as RowExpandData
import app.action.ListActionData as RowActionData
import app.calls.PhoneUtils
import app.ui2.DialerUiUtils.getCallTypeLabel
import app.sim2.SimModel
import app.rtt.RttModel
import app.device2.DeviceCapabilityModel
import rcs.capability.CapabilityChecker

// The call log row's action data under the names this helper reads them by (the row builder,
// CallLogGroupBuilder, fills them): the group (Duo) call id is kept in callSummaryTitle, the
// preferred SIM is the contact's, and the account is the call's phone account component (""
// when the call has none).
private val app.dialer.types.ActionData.duoGroup: String?
    get() = callSummaryTitle
private val app.dialer.types.ActionData.preferredSimId: Int
    get() = preferredSimWithContactId
private val app.dialer.types.ActionData.phoneAccountId: String
    get() = phoneAccountComponentName ?: ""

/**
 * Common entry and action logic, shared by subclasses that override the open methods (for example
 * placeCallFromLog). context supplies the strings, host supplies the models, and listener receives
 * every action id this class does not handle itself.
 */
open class ListActionHelperCommon(@JvmField val context: Context, @JvmField val listener: ActionHelper, @JvmField val host: AppServices) {
    /**
     * One filter builder per helper, shared by addVideoIcon and addFenmeVanAndVideoIcons; a
     * non-empty createFilter(account) result is what switches those methods to the
     * recent-video-call icon path.
     */
    val recordCache: FilterBuilder = FilterBuilder()

    // The model set holds the SIM, RTT and device models by their interfaces; the queries are on
    // the implementations, so they are read through these.
    private val simModel: SimModel
        get() = host.getSimModel() as SimModel
    private val rttModel: RttModel
        get() = host.getRttModel() as RttModel
    private val deviceCapability: DeviceCapabilityModel
        get() = host.getDeviceCapabilityModel() as DeviceCapabilityModel

    /**
     * The call history entry always uses id 60. Every branch of addCallRecordIcons ends by adding
     * it, either directly or at the end of addVideoIcon.
     */
    fun addCallHistoryIcon(item: ListActionData) {
        item.addEntry(TintedIcon(R.drawable.call_history_generic, R.color.expand_call_history), context.getString(R.string.call_history_tts), 60)
    }

    /**
     * Picks the call entry for a log row. Traced cases: with one SIM, entry 11. With multiple
     * SIMs, a non-telephony account and preferred SIM -1, entries 12 and 13 for both SIMs. With a
     * telephony account and preferred SIM 1, entry 15. With preferred SIM -1 and device voice slot
     * 0, entry 14. When neither the row nor the device names slot 0 or 1, entry 11.
     */
    open fun addCallIcon(item: ListActionData) {
        val data = item.actionData
        // Group rows return here before any call entry is added.
        if (!TextUtils.isEmpty(data.duoGroup)) {
            Logger2.info("ListActionHelperCommon", "addCallIcon duo gruop : " + data.duoGroup)
            return
        }
        if (simModel.isMultiSimInserted()) {
            // The both-SIMs case applies only when the account is not telephony and the row has no
            // valid preferred SIM.
            if ((simModel.isPhoneAccountNotTelephony() && (data.preferredSimId != 0 && data.preferredSimId != 1))) {
                addPrimarySimIcon(0, item)
                addPrimarySimIcon(1, item)
                return
            }
            val simId = data.preferredSimId
            val i = simModel.preferredVoiceSimSlot
            DebugLog.logIntPair("addCallIconForDSDS ", simId, " ", i, "ListActionHelperCommon")
            // The row's own preferred SIM takes precedence over the device's preferred voice slot.
            if (simId == 0 || simId == 1) {
                addSecondarySimIcon(simId, item)
            } else if (i == 0 || i == 1) {
                addSecondarySimIcon(i, item)
            } else {
                addUsedSimIcon(item)
            }
        } else {
            addUsedSimIcon(item)
        }
    }

    /**
     * Rebuilds a call log row's entries. A row with neither number nor group gets call history
     * only. An emergency number also gets history only, and only when the emergency-call feature
     * flag is set. An email address gets the message entry (unless a feature flag disables it) and
     * history. Any other number goes through addVideoIcon. mode selects 50 instead of 2 in the
     * message and video icon queries.
     */
    fun addCallRecordIcons(item: ListActionData, mode: Boolean) {
        // Clearing first keeps a rebuild from piling entries on top of the old ones; the !! throws
        // if the entry set has no value yet.
        item.sortedEntries.value!!.clear()
        val record = item.secRecord
        Logger2.secureInfo("ListActionHelperCommon", "checkCallRecord : $record")
        // A row without records gets an empty summary title and is not marked deleted.
        if (record == null || record.isEmpty()) {
            item.callSummaryTitle = ""
            item.isSecRecordDeleted = false
        } else {
            item.isSecRecordDeleted = false
            Logger2.info("ListActionHelperCommon", "callSummaryTitle : ${item.callSummaryTitle}")
            val record1 = item.secRecord
            // The summary title is set only when AI support is on and some record matches
            // ContactFilter(20). A title that is already present is kept rather than overwritten;
            // every other case clears the title.
            if (FloatingFeatureUtil.isAiSupported() &&
                record1 != null && !record1.isEmpty() && record1.stream().anyMatch(ContactFilter(20))) {
                if (TextUtils.isEmpty(item.callSummaryTitle)) {
                    item.callSummaryTitle = context.getString(R.string.call_summary_tts)
                }
            } else {
                item.callSummaryTitle = ""
            }
            // The resolver is created once and stored on host, so later rows reuse the same
            // instance.
            if (host.callLogStore == null) {
                host.callLogStore = Decorator.decorate(app.supplier.ServiceSupplier(12)) as app.recording.RecordingFileResolver
            }
            val resolver = host.callLogStore!!
            // The call records are processed in the background and the result is handed back to this helper.
            val source = DeferredSource(RecordingPathTask(record, true, resolver), 2)
                .onErrorReturnItem("")
                .subscribeOn(app.dispatch.Schedulers.background())
            // The path lookup runs on the background scheduler and errors turn into "", so the
            // CallbackDispatcher (with this helper, code 8 and the row) always gets a value. Entry
            // building below goes on without waiting for it.
            source.subscribeWith(ConsumerSingleObserver(CallbackDispatcher(this, 8, item), Preconditions.pool17))
        }
        val number = item.phoneNumber
        Logger2.info("ListActionHelperCommon", "addExpandIcons : ${TextUtils.isEmpty(number)}$mode")
        // A group row passes this check even with an empty number.
        if (!TextUtils.isEmpty(number) || !TextUtils.isEmpty(item.actionData.duoGroup)) {
            if (CscFeatureUtil.getDisableEmergencyCall()) {
                // The row's SIM card id is mapped to a slot state. When that lookup gives -1, the
                // default slot index is used for the emergency check instead.
                var simState = item.actionData.simCardId
                simState = (host.getImageCache() as app.telephony.TelephonyModel).getSlotSimState(simState)
                if (simState == -1) {
                    simState = (host.getImageCache() as app.telephony.TelephonyModel).getDefaultSlotIndex()
                    DebugLog.logPrefixedInt(simState, "[isEmergencyNumber] subId is inValid. get default subId : ", "ListActionHelperCommon")
                }
                val isEmergency = PhoneNumberHelper.isEmergencyNumber(simState, number)
                DebugLog.logBoolean(" isEmergencyNumber : ", "ListActionHelperCommon", isEmergency)
                // Emergency numbers get only the history entry, with no call, message or video
                // entries.
                if (isEmergency) {
                    Logger2.info("ListActionHelperCommon", " add only call history icon")
                    addCallHistoryIcon(item)
                    return
                }
            }
            // The email test runs only on a non-empty number; a group row with an empty number
            // goes to addVideoIcon.
            if (!TextUtils.isEmpty(number) && ContactListUtils.isValidEmail(number)) {
                if (!FloatingFeatureUtil.isDisableCommonSupportForK05()) {
                    addSearchIcon(item, mode)
                }
                addCallHistoryIcon(item)
            } else {
                // A phone number (or a group) gets the full set through addVideoIcon.
                addVideoIcon(item, mode)
            }
        } else {
            Logger2.info("ListActionHelperCommon", " add only call history icon")
            addCallHistoryIcon(item)
        }
    }

    /**
     * Adds entries in a fixed order: RTT, call, call plus, message, video, history. Reserve
     * battery mode stops after message and adds history only.
     */
    open fun addVideoIcon(item: ListActionData, mode: Boolean) {
        val data = item.actionData
        addRttIcon(item)
        addCallIcon(item)
        // The call plus entry exists only when the fenmeVan model reports crane enabled.
        if ((host.getBitmapPool() as ImsUiManager).imsManagerDependency.fenmeVanModel.isEnableCrane()) {
            var i = data.preferredSimId
            // The slot is the row's preferred SIM, or the device's preferred voice slot when the
            // row has none (-1 or below).
            if (i <= -1) {
                i = simModel.preferredVoiceSimSlot
            }
            // The entry id is 19 unless multiple SIMs are inserted and a slot is known. Then it is
            // 83 for slot 0 and 84 for any other slot. Example: multiple SIMs, preferred -1, voice
            // slot 1 gives 84.
            var simSlot = 19
            if (simModel.isMultiSimInserted && i > -1) {
                simSlot = if (i == 0) 83 else 84
            }
            val fenmeVanButtonData = (host.getBitmapPool() as ImsUiManager).imsManagerDependency.fenmeVanModel
                .getFenmeVanButton(item.phoneNumber, 2, i)
            // A null button or an icon of -1 means there is no call plus entry for this number.
            if (fenmeVanButtonData != null && fenmeVanButtonData.icon != -1) {
                val imsUiManager = host.getBitmapPool() as ImsUiManager
                val fenmeVanModel = imsUiManager.imsManagerDependency.fenmeVanModel
                val phoneNumber = item.phoneNumber
                item.addExpandEntry(fenmeVanButtonData, context.getString(R.string.call_plus_text), simSlot,
                        fenmeVanModel.getAvailableCrane(phoneNumber, 2))
            }
        }
        // Despite its name, addSearchIcon adds the message entry, id 20.
        addSearchIcon(item, mode)
        // In reserve battery mode the video entry is skipped and the method returns after adding
        // history.
        if (ReserveBatteryUtil.isReserveBatteryOn()) {
            addCallHistoryIcon(item)
            return
        }
        // On single-SIM devices the slot stays -1, so the video entry gets id 30 and no SIM name.
        var i = -1
        if (simModel.isMultiSimInserted()) {
            i = data.preferredSimId
            if (i <= -1) {
                i = simModel.preferredVoiceSimSlot
            }
        }
        val buttonData = ImsVideoCallData(item.phoneNumber ?: "", if (mode) 50 else 2)
        val carrier = data.phoneAccountId
        val filterBuilder = recordCache
        val createFilter = filterBuilder.createFilter(carrier)
        var isEnabled = false
        // isEnabled is true only when the filter for the row's account returns a non-empty result.
        // A null result counts as disabled.
        if (createFilter.result != null) {
            isEnabled = !createFilter.result!!.isEmpty()
        }
        val recentVideoCallIcon: VideoCallIconData
        // The enabled path asks for the recent-video-call icon, built from the account and slot.
        if (isEnabled) {
            buttonData.carrier = data.phoneAccountId
            buttonData.callState = i
            recentVideoCallIcon = (host.getBitmapPool() as ImsUiManager).getRecentVideoCallIcon(buttonData)
            // The log detail is null for an empty account or either of the two fixed
            // connection-service names. Otherwise it is the first result the prefix predicate
            // accepts, mapped to a string. It is "" when nothing matches or the filter is not
            // valid.
            if (TextUtils.isEmpty(data.phoneAccountId) || "com.google.android.apps.tachyon/com.google.android.apps.tachyon.telecom.TachyonTelecomConnectionService" == data.phoneAccountId || "com.android.phone/com.android.services.telephony.TelephonyConnectionService" == data.phoneAccountId) {
                item.ocpVideoCallSALogDetail = null
            } else if (FilterBuilder.hasValidFilter(createFilter)) {
                item.ocpVideoCallSALogDetail = createFilter.result!!.stream().filter(NamePrefixPredicate(filterBuilder, createFilter, 0)).findFirst().map(CursorMapper(21, false)).orElse("") as String
            } else {
                item.ocpVideoCallSALogDetail = ""
            }
        } else {
            // On this path the video button is enabled only for group rows.
            buttonData.isVideoEnabled = !TextUtils.isEmpty(data.duoGroup)
            buttonData.callState = i
            recentVideoCallIcon = (host.getBitmapPool() as ImsUiManager).getVideoCallIcon(buttonData)
        }
        val icon = recentVideoCallIcon.icon
        // An icon counts when it has a resource id other than -1 or a drawable.
        if (icon.icon != -1 || icon.drawableIcon != null) {
            item.contactState = recentVideoCallIcon.iconStyle
            DebugLog.logBuilder(StringFormatter.startWithInt(i, "addVideoIcon : ", " : ").append(item.contactState).append(" : "), data.phoneAccountId, "ListActionHelperCommon")
            var simName: String? = null
            val i2: Int
            // With a known slot, the id is 33 for slot 0 and 34 otherwise, and the SIM name goes
            // into the label. Without a slot, the id is 30. Example: slot 1 gives id 34 with SIM
            // 2's name.
            if (i > -1) {
                simName = simModel.getSimName2(i)
                i2 = if (i == 0) 33 else 34
            } else {
                i2 = 30
            }
            item.addEntry(icon, getCallTypeLabel(recentVideoCallIcon, simName), i2)
            // A capability check is requested only after a video entry was actually added.
            requestCapabilityUpdate(item.phoneNumber, data.contactId, mode)
        }
        addCallHistoryIcon(item)
    }

    /**
     * Adds the message entry (id 20) only when a SIM is present and the device can send SMS.
     * onActionClicked passes id 20 to listener.sendMessage.
     */
    fun addSearchIcon(item: ListActionData, mode: Boolean) {
        if ((host.getImageCache() as app.telephony.TelephonyModel).isSimPresent()) {
            if (PackageManagerUtil.canSendSms()) {
                // Separators are stripped so the icon lookup sees a bare number.
                val number = PhoneNumberHelper.stripSeparators(item.phoneNumber)
                val i = if (mode) 50 else 2
                val chooserIcon = (host.getBitmapPool() as ImsUiManager).getMessageIcon(number, i, -1)
                if (chooserIcon.icon != -1) {
                    item.addEntry(chooserIcon, context.getString(R.string.message_button_desc), 20)
                }
            }
        }
    }

    /**
     * Adds the RTT entry (id 32) when RTT is always visible or the row's rtt is "rtt". Group rows
     * never get it. The slot is the preferred SIM 0 or 1, otherwise the voice slot on multi-SIM
     * devices, and -1 on single-SIM devices.
     */
    open fun addRttIcon(item: ListActionData) {
        if (rttModel.isRttAlwaysVisible || "rtt" == item.rtt) {
            val data = item.actionData
            if (TextUtils.isEmpty(data.duoGroup)) {
                val i = if (simModel.isMultiSimInserted) {
                    when (data.preferredSimId) {
                        0 -> 0
                        1 -> 1
                        else -> simModel.preferredVoiceSimSlot
                    }
                } else {
                    -1
                }
                // The button style is 2 when RTT can be used on the slot and 3 otherwise. The same
                // usability result is passed with the entry.
                val createRttButton = rttModel.createRttButton(i, true, if (rttModel.canUseRttOnSlot(i)) 2 else 3)
                if (createRttButton.icon != -1) {
                    var title: String? = null
                    // With a slot, the title puts the SIM name before the RTT text; with no slot,
                    // it is the RTT text alone.
                    if (i >= 0) {
                        title = simModel.getSimName2(i)
                        title = "$title, " + context.getString(R.string.search_option_rtt_text)
                    } else {
                        title = context.getString(R.string.search_option_rtt_text)
                    }
                    item.addExpandEntry(createRttButton, title, 32, rttModel.canUseRttOnSlot(i))
                } else {
                    Logger2.info("ListActionHelperCommon", "check up Rtt model")
                }
            }
        }
    }

    /**
     * The first checkCapability argument is 50 or 6 (depending on mode) when a number is given and
     * contactId is 0; otherwise it is 2. Example: "123" with contactId 0 and mode false gives 6;
     * contactId 5 gives 2.
     */
    open fun requestCapabilityUpdate(number: String?, contactId: Long, mode: Boolean) {
        val i = if (number != null && contactId == 0L) if (mode) 50 else 6 else 2
        ((host.getBitmapPool() as ImsUiManager).imsManagerDependency.capabilityManager as CapabilityChecker).checkCapability(i, -1, 8192L, number)
    }

    /**
     * Dispatches a clicked entry id for a call log row. Ids 11, 14, 15, 16, 20, 72 and 99 are
     * handled here; any other id goes to listener.handleAction.
     */
    open fun onActionClicked(i: Int, item: ListActionData) {
        when (i) {
            11 -> {
                val number = item.phoneNumber
                // An empty number ends the click without placing a call.
                if (ConstantNames.logAndCheckEmpty("placeCallWithUsedSim : ", number, "ListActionHelperCommon", number)) {
                    return
                }
                placeCallFromLog(item)
            }
            14 -> placeCallWithSim(0, item)
            15 -> placeCallWithSim(1, item)
            16 -> listener.handleAction(16, item)
            // A message to the row's number (the list's swipe toward the start).
            20 -> listener.sendMessage(item)
            // Id 99 wraps the call in an UpdateProfileAction and passes it to matchCarrier. That
            // extension runs the action through runIfNotSatCall rather than calling directly.
            99 -> {
                val number = item.phoneNumber ?: ""
                if (ConstantNames.logAndCheckEmpty("placeCallWithCarrierMatching : ", number, "ListActionHelperCommon", number)) {
                    return
                }
                val actionData = item.actionData
                val contactId = actionData.contactId
                Logger2.secureInfo("ListActionHelperCommon", "placeCallWithCarrierMatching contactId: $contactId")
                // The !! throws if host returns no holder.
                val preferencesHolder = host.getPreferencesHolder()!!
                val callee = Callee(number, contactId, actionData.name, actionData.screenCallText, false, null)
                preferencesHolder.matchCarrier(null, null, number, UpdateProfileAction(preferencesHolder, number, callee, 1))
            }
            // Id 72 blocks the row's number.
            72 -> host.getBlockNumberModel().blockNumber(item.phoneNumber, false)
            else -> listener.handleAction(i, item)
        }
    }

    /**
     * Places a call on slot i (0 or 1 from ids 14/15). The row's SIM card id is passed too, as the
     * recently used slot. An empty number places nothing.
     */
    fun placeCallWithSim(i: Int, item: ListActionData) {
        Logger2.info("ListActionHelperCommon", "placeCallSimWithUsedSim")
        val number = item.phoneNumber
        val actionData = item.actionData
        val simCardId = actionData.simCardId
        val contactId = actionData.contactId
        Logger2.secureInfo("ListActionHelperCommon",
                LogBuilder.builder(i, "placeCallSimWithUsedSim : ", number, ", ", ", contactId : ").append(contactId).toString())
        if (!TextUtils.isEmpty(number)) {
            val preferencesHolder = host.getCallModelUiManager()
            // The isEmpty check above is what keeps the !! from throwing.
            val callee = Callee(number!!, contactId, actionData.name, actionData.screenCallText, false, context)
            preferencesHolder.placeCallWithSlotIdAndRecentlyUsedSimSlot(callee, i, simCardId)
        }
    }

    /**
     * Places a video call for a call log row. A group row becomes a group call using the
     * comma-separated numbers. Any other row becomes an IMS video button click carrying the slot,
     * a SIM slot code and the entry point.
     */
    fun placeVideoCall(activity: AppCompatActivity, item: ListActionData, shareView: View) {
        if (TextUtils.isEmpty(item.actionData.duoGroup)) {
            val appServices = listener.services
            Logger2.info("ActionHelperCommon", "placeVideoCall : ${(appServices.getSimModel() as SimModel).isMultiSimInserted} ${(appServices.getDeviceCapabilityModel() as DeviceCapabilityModel).isVoiceCallAvailable}")
            val bundle = Bundle()
            bundle.putString("data1", item.data1)
            bundle.putString("data3", item.data3)
            bundle.putString("data4", item.data4)
            // simSlot becomes 5 or 6 only on a multi-SIM device with voice calls available, when
            // the row's SIM card id is 0 or 1; otherwise it stays -1. callState is the preferred
            // SIM, or the voice slot when that is negative.
            var simSlot = -1
            var callState = -1
            if ((appServices.getSimModel() as SimModel).isMultiSimInserted) {
                callState = item.actionData.preferredSimId
                if (callState < 0) {
                    callState = (appServices.getSimModel() as SimModel).preferredVoiceSimSlot
                }
                if ((appServices.getDeviceCapabilityModel() as DeviceCapabilityModel).isVoiceCallAvailable) {
                    when (item.actionData.simCardId) {
                        0 -> simSlot = 5
                        1 -> simSlot = 6
                    }
                }
            }
            val phoneNumber = item.phoneNumber
            val callee = Callee(phoneNumber ?: "", null, null, null, false, activity)
            val buttonData = ImsClickVtButtonData(shareView, activity, callee)
            buttonData.number = item.actionData.name ?: ""
            buttonData.simSlot = simSlot
            buttonData.subId = callState
            // Search-expanded rows report the integrated search entry point; every other row
            // reports the call log expand.
            buttonData.callState = if (item.actionData.actionMode == ExpandMode.SEARCH_EXPAND) EntryPoint.INTEGRATED_SEARCH_CALLLOG_EXPAND else EntryPoint.CALLLOG_EXPAND
            buttonData.simOperator = item.actionData.phoneAccountId
            buttonData.savedState = bundle
            (appServices.getBitmapPool() as ImsUiManager).onClickVtButton(buttonData)
        } else {
            // Group calls keep the participants' numbers comma separated.
            val numbers = (item.phoneNumber ?: "").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Trailing empty pieces are dropped. So "" gives no numbers and logs, while "1,2,"
            // gives [1, 2].
            if (numbers.size > 0) {
                val bundle = Bundle()
                bundle.putString("data1", item.data1)
                bundle.putString("data3", item.data3)
                bundle.putString("data4", item.data4)
                val mutableList = ArrayList(Arrays.asList(*numbers))
                Logger2.secureInfo("ListActionHelperCommon", "placeVideoCall group call numbers $mutableList")
                (host.getBitmapPool() as ImsUiManager).placeGroupVideoCallWithAccount(activity,
                        item.actionData.phoneAccountId, mutableList, bundle, EntryPoint.CALLLOG_EXPAND)
            } else {
                Logger2.info("ListActionHelperCommon", "placeVideoCall group call no numbers")
            }
        }
    }

    /**
     * Id 11 leads back through onActionClicked to placeCallFromLog, a call on the SIM the log
     * used.
     */
    fun addUsedSimIcon(item: ListActionData) {
        val tintedIcon = (host.getBitmapPool() as ImsUiManager).getCallIcon(2, -1)
        if (tintedIcon.icon != -1) {
            item.addEntry(tintedIcon, context.getString(R.string.call_default_carrier_descr), 11)
        }
    }

    /**
     * Ids 12 and 13 have no branch in onActionClicked, so they go to listener.handleAction. Any
     * slot other than 0 gets 13.
     */
    fun addPrimarySimIcon(i: Int, item: ListActionData) {
        val simCallIcon = (host.getBitmapPool() as ImsUiManager).getSimCallIcon(i, 2)
        if (simCallIcon.icon != -1) {
            val simName = simModel.getSimName2(i)
            var title = "$simName, "
            title += context.getString(R.string.call_default_carrier_descr)
            item.addEntry(simCallIcon, title, if (i == 0) 12 else 13)
        }
    }

    /**
     * Ids 14 and 15 go to placeCallWithSim(0) and placeCallWithSim(1) in onActionClicked.
     */
    fun addSecondarySimIcon(i: Int, item: ListActionData) {
        val simCallIcon = (host.getBitmapPool() as ImsUiManager).getSimCallIcon(i, 2)
        if (simCallIcon.icon != -1) {
            val simName = simModel.getSimName2(i)
            var title = "$simName, "
            title += context.getString(R.string.call_default_carrier_descr)

            item.addEntry(simCallIcon, title, if (i == 0) 14 else 15)
        }
    }

    /**
     * Passes the row's SIM card id and CMC flag along with the callee; a null number becomes "".
     * Subclasses override this to change the callee they build.
     */
    open fun placeCallFromLog(item: ListActionData) {
        val number = item.phoneNumber
        val actionData = item.actionData
        val simCardId = actionData.simCardId
        val isCmcCallLog = item.isCmcCallLog
        val contactId = actionData.contactId
        Logger2.info("ListActionHelperCommon", "getCallBundleBuilder : $simCardId isCmcCallLog : $isCmcCallLog contactId : $contactId")
        val preferencesHolder = host.getCallModelUiManager()
        val name = actionData.name
        val screenCallText = actionData.screenCallText
        preferencesHolder.placeCallFromListAction(Callee(number ?: "", contactId, name, screenCallText, false, context), simCardId, isCmcCallLog)
    }

    // ---- Rows of the contact list screens (BelveRo and its cover screen twin), which carry
    // app.action.ListActionData. Same entries and action ids as the call log rows above; the model
    // calls go to this helper's services, the actions it does not place itself to listener.

    /** The services the row actions use (the recording cleanup reads the call log model from it). */
    val models: AppServices
        get() = host

    /**
     * The unchecked cast reads the row's icon set; a null value makes the cast throw.
     */
    private fun entriesOf(item: RowActionData): SortedSet<RowExpandData> =
        item.sortedIcons.value as SortedSet<RowExpandData>

    /** Never null: a missing number is "", which the callers test with isEmpty(). */
    open fun getNumber(item: RowActionData): String = item.phoneNumber ?: ""

    /**
     * Contact list counterpart of the log history entry, with the same id 60 but its own icon and
     * string.
     */
    fun addCallHistoryIcon(item: RowActionData) {
        RowActionData.addIconEntry(item, TintedIcon(R.drawable.ic_list_bullet_wrapper, R.color.expand_history_icon_tint_color),
                context.getString(R.string.call_history), 60)
    }

    /**
     * The row's entries, rebuilt from scratch: an app (uuid) row gets its app's call entry and call
     * history; a row with neither number nor group, call history only; a message-only address, the
     * message entry (unless hidden) and call history; a voicemail row with a hidden number, call
     * history only; every other row the full set (RTT, call, call plus, message, video, history).
     */
    fun addIcons(item: RowActionData, isExpandMenuShown: Boolean) {
        // Cleared first, as in addCallRecordIcons, so a rebuild does not duplicate entries.
        entriesOf(item).clear()
        val record = item.secRecord
        Logger2.secureInfo("ListActionHelperCommon", "checkCallRecord : $record")
        if (record != null && !record.isEmpty()) {
            // Reset before the lookup; the result marks the recording deleted when no path resolves.
            item.isSecRecordDeleted = false
            Logger2.info("ListActionHelperCommon", "callSummaryTitle : ${item.callSummaryTitle}")
            if (host.callLogStore == null) {
                host.callLogStore = Decorator.decorate(app.supplier.ServiceSupplier(12)) as app.recording.RecordingFileResolver
            }
            // Only the records' paths go to the lookup task.
            val paths = record.map { it.path }
            // Errors become "", so the subscriber always runs. A null or empty path marks the
            // recording deleted.
            Single.fromCallable(RecordingPathTask(paths, true, host.callLogStore!!)).onErrorReturnItem("")
                .subscribeOn(app.dispatch.Schedulers.background())
                .subscribe { path: Any ->
                    Logger2.info("ListActionHelperCommon", "callSummaryTitleFinal : ${item.callSummaryTitle}")
                    item.isSecRecordDeleted = (path as String?).isNullOrEmpty()
                }
        } else {
            item.isSecRecordDeleted = false
        }
        val number = getNumber(item)
        Logger2.info("ListActionHelperCommon", "addExpandIcons : ${number.isEmpty()} $isExpandMenuShown")
        val data = item.actionData
        if (!item.uuid.isNullOrEmpty()) {
            // The package is the part of the account before the first '/'; the whole string when
            // there is none.
            val packageName = data.photoUri?.substringBefore('/')
            // The entry (id 94) is added only when a package name resolves to an app icon. History
            // is added in either case.
            val appIcon = if (!packageName.isNullOrEmpty()) Logger2.getAppIcon(packageName) else null
            if (appIcon != null) {
                RowActionData.addIconEntry(item, TintedIcon(appIcon, 0), context.getString(R.string.call), 94)
            }
            addCallHistoryIcon(item)
            return
        }
        if (number.isEmpty() && data.groupId.isNullOrEmpty()) {
            Logger2.info("ListActionHelperCommon", " add only call history icon")
            addCallHistoryIcon(item)
            return
        }
        if (number.isNotEmpty() && ContactListUtils.isValidEmail(number)) {
            if (!FloatingFeatureUtil.isDisableCommonSupportForK05()) {
                addMessageIcon(item, isExpandMenuShown)
            }
            addCallHistoryIcon(item)
            return
        }
        // Rows with data type 4, log type 900 or 950, or a voicemail URI go on to the
        // callable-number check. All other rows get the full set here.
        if (data.type != 4 && item.logType != 900 && item.logType != 950 && item.voiceMailUri.isNullOrEmpty()) {
            addFenmeVanAndVideoIcons(item, isExpandMenuShown)
            return
        }
        // Voicemail rows get call entries only when the number can be called.
        if (!PhoneUtils.isCallableNumber(number)) {
            Logger2.info("ListActionHelperCommon", "addIcons : hidden number for voicemail, add only call history icon")
            addCallHistoryIcon(item)
            return
        }
        addFenmeVanAndVideoIcons(item, isExpandMenuShown)
    }

    /** Entries in this order: RTT, call, call plus, message, video, call history (no video on reserve battery). */
    open fun addFenmeVanAndVideoIcons(item: RowActionData, isExpandMenuShown: Boolean) {
        // Mirrors addVideoIcon for contact rows, using photoUri as the account and
        // RowActionData.addIconEntry to add entries. The entries come in the same order with the
        // same ids.
        val data = item.actionData
        addRttIcon(item)
        addCallIcon(item)
        val imsUi = host.getImsUiManager()
        val fenmeVanModel = imsUi.imsManagerDependency.fenmeVanModel
        if (fenmeVanModel.isEnableCrane()) {
            // The slot is the preferred SIM, or the voice slot when the row has none.
            var slot = data.preferredSimWithContactId
            if (slot <= -1) {
                slot = simModel.preferredVoiceSimSlot
            }
            // 83/84 for SIM 1/2 on multi-SIM devices, else 19.
            val entryId = if (simModel.isMultiSimInserted && slot > -1) (if (slot == 0) 83 else 84) else 19
            val number = getNumber(item)
            val icon = fenmeVanModel.getFenmeVanButton(number, 2, slot)
            if (icon != null && icon.icon != -1) {
                RowActionData.addIconEntry(item, icon, context.getString(R.string.fenmevanLabel), entryId,
                        fenmeVanModel.getAvailableCrane(number, 2))
            }
        }
        addMessageIcon(item, isExpandMenuShown)
        if (!ReserveBatteryUtil.isReserveBatteryOn()) {
            // Single-SIM devices keep -1: video entry 30 with no SIM name.
            var slot = -1
            if (simModel.isMultiSimInserted) {
                slot = data.preferredSimWithContactId
                if (slot <= -1) {
                    slot = simModel.preferredVoiceSimSlot
                }
            }
            val number = getNumber(item)
            val clickData = ImsVideoCallData(number, if (isExpandMenuShown) 50 else 2)
            // The account string read for the filter, the carrier and the log detail comes from
            // photoUri.
            val account = data.photoUri
            val filter = recordCache.createFilter(account)
            val apps = filter.result
            val videoIcon: VideoCallIconData
            // A non-empty filter result selects the recent-video-call icon, as in addVideoIcon.
            if (apps != null && !apps.isEmpty()) {
                clickData.carrier = account ?: ""
                clickData.callState = slot
                videoIcon = imsUi.getRecentVideoCallIcon(clickData)
                // No app label for an empty account or the Duo and telephony connection services;
                // else the first matching app's label, "" when none matches.
                if (account.isNullOrEmpty() || "com.google.android.apps.tachyon/com.google.android.apps.tachyon.telecom.TachyonTelecomConnectionService" == account || "com.android.phone/com.android.services.telephony.TelephonyConnectionService" == account) {
                    item.ocpVideoCallSaLogDetail = null
                } else if (FilterBuilder.hasValidFilter(filter)) {
                    item.ocpVideoCallSaLogDetail = apps.stream().filter(NamePrefixPredicate(recordCache, filter, 0)).findFirst().map(CursorMapper(21, false)).orElse("") as String
                } else {
                    item.ocpVideoCallSaLogDetail = ""
                }
            } else {
                // Only group rows get an enabled video entry here.
                clickData.isVideoEnabled = !data.groupId.isNullOrEmpty()
                clickData.callState = slot
                videoIcon = imsUi.getVideoCallIcon(clickData)
            }
            // The entry needs either an icon id other than -1 or a drawable.
            val icon = videoIcon.icon
            if (icon.icon != -1 || icon.drawableIcon != null) {
                item.status = videoIcon.iconStyle
                DebugLog.logBuilder(StringFormatter.startWithInt(slot, "addVideoIcon : ", " : ").append(item.status).append(" : "), account, "ListActionHelperCommon")
                var simName: String? = null
                val entryId: Int
                // Slot 0 gives 33, other slots 34, and no slot gives 30 with no SIM name.
                if (slot > -1) {
                    simName = simModel.getSimName2(slot)
                    entryId = if (slot == 0) 33 else 34
                } else {
                    entryId = 30
                }
                RowActionData.addIconEntry(item, icon, getCallTypeLabel(videoIcon, simName), entryId)
                // The capability request follows only an added video entry.
                requestCapabilityUpdate(number, data.contactId, isExpandMenuShown)
            }
        }
        addCallHistoryIcon(item)
    }

    open fun addRttIcon(item: RowActionData) {
        // Offered when RTT is always visible or the row's rtt is "rtt"; never for group rows.
        if (rttModel.isRttAlwaysVisible || "rtt" == item.rtt) {
            val data = item.actionData
            if (data.groupId.isNullOrEmpty()) {
                val slot = if (simModel.isMultiSimInserted) {
                    when (data.preferredSimWithContactId) {
                        0 -> 0
                        1 -> 1
                        else -> simModel.preferredVoiceSimSlot
                    }
                } else {
                    -1
                }
                // usable is computed once and feeds both the button style (2 or 3) and the entry
                // flag.
                val usable = rttModel.canUseRttOnSlot(slot)
                val button = rttModel.createRttButton(slot, true, if (usable) 2 else 3)
                if (button.icon != -1) {
                    val title = if (slot >= 0) {
                        "${simModel.getSimName2(slot)}, ${context.getString(R.string.rtt_call)}"
                    } else {
                        context.getString(R.string.rtt_call)
                    }
                    RowActionData.addIconEntry(item, button, title, 32, usable)
                } else {
                    Logger2.info("ListActionHelperCommon", "check up Rtt model")
                }
            }
        }
    }

    open fun addCallIcon(item: RowActionData) {
        val data = item.actionData
        val group = data.groupId
        // Group rows get no call entry.
        if (!group.isNullOrEmpty()) {
            Logger2.info("ListActionHelperCommon", "addCallIcon duo group : $group")
            return
        }
        if (!simModel.isMultiSimInserted) {
            addPlainCallIcon(item)
            return
        }
        // A non-telephony account with no preferred SIM 1 or 2 offers both SIMs.
        val preferred = data.preferredSimWithContactId
        if (simModel.isPhoneAccountNotTelephony() && preferred != 0 && preferred != 1) {
            addDualSimCallIcon(0, item)
            addDualSimCallIcon(1, item)
            return
        }
        // The device default is consulted only when the row's preferred SIM is neither 0 nor 1.
        val defaultSlot = simModel.preferredVoiceSimSlot
        DebugLog.logIntPair("addCallIconForDsds ", preferred, " ", defaultSlot, "ListActionHelperCommon")
        // Example: preferred -1 with default slot 1 gives addSimCallIcon(1), id 15. Preferred -1
        // with default -1 gives the plain entry, id 11.
        when {
            preferred == 0 || preferred == 1 -> addSimCallIcon(preferred, item)
            defaultSlot == 0 || defaultSlot == 1 -> addSimCallIcon(defaultSlot, item)
            else -> addPlainCallIcon(item)
        }
    }

    fun addMessageIcon(item: RowActionData, isExpandMenuShown: Boolean) {
        // As for log rows: a present SIM and SMS capability; the number without separators.
        if ((host.getImageCache() as app.telephony.TelephonyModel).isSimPresent() && PackageManagerUtil.canSendSms()) {
            // getNumber never returns null, so a missing number is stripped as "".
            val number = PhoneNumberHelper.stripSeparators(getNumber(item))
            val icon = host.getImsUiManager().getMessageIcon(number, if (isExpandMenuShown) 50 else 2, -1)
            if (icon.icon != -1) {
                RowActionData.addIconEntry(item, icon, context.getString(R.string.message), 20)
            }
        }
    }

    /**
     * Id 11 leads to performAction, which calls placeCallWithUsedSim.
     */
    fun addPlainCallIcon(item: RowActionData) {
        val icon = host.getImsUiManager().getCallIcon(2, -1)
        if (icon.icon != -1) {
            RowActionData.addIconEntry(item, icon, context.getString(R.string.call), 11)
        }
    }

    /** Ids 12 and 13 go on to listener.handleAction (a call on that SIM). */
    fun addDualSimCallIcon(slot: Int, item: RowActionData) {
        val icon = host.getImsUiManager().getSimCallIcon(slot, 2)
        if (icon.icon != -1) {
            val title = "${simModel.getSimName2(slot)}, ${context.getString(R.string.call)}"
            // Unlike the other row entries, this one goes straight into the sorted set, with the
            // flag true and the slot attached.
            entriesOf(item).add(RowExpandData(icon, title, if (slot == 0) 12 else 13, true, slot))
        }
    }

    /** Ids 14 and 15 are placed by performAction on SIM 1 or 2. */
    fun addSimCallIcon(slot: Int, item: RowActionData) {
        val icon = host.getImsUiManager().getSimCallIcon(slot, 2)
        if (icon.icon != -1) {
            val title = "${simModel.getSimName2(slot)}, ${context.getString(R.string.call)}"
            RowActionData.addIconEntry(item, icon, title, if (slot == 0) 14 else 15)
        }
    }

    /** The row's action [action] (an entry id from addIcons); other ids go to listener.handleAction. */
    open fun performAction(action: Int, item: RowActionData) {
        val data = item.actionData
        when (action) {
            // An empty number places nothing.
            11 -> {
                val number = getNumber(item)
                Logger2.secureInfo("ListActionHelperCommon", "placeCallWithUsedSim : $number")
                if (number.isNotEmpty()) {
                    placeCallWithUsedSim(item)
                }
            }
            72 -> host.getBlockNumberModel().blockNumber(getNumber(item), false)
            94 -> {
                // An app (VoIP) call, only for rows with a uuid.
                Logger2.info("ListActionHelperCommon", "placeCallCallVoip")
                // A row without a uuid ignores id 94.
                if (item.uuid != null) {
                    host.getCallModelUiManager().placeCall(Callee(getNumber(item), data.contactId, data.name, data.extraData, false, context))
                }
            }
            // Unlike onActionClicked, id 99 here places the call directly through the call model
            // manager, with no carrier matching.
            99 -> {
                val number = getNumber(item)
                Logger2.secureInfo("ListActionHelperCommon", "placeCallWithCarrierMatching : $number")
                if (number.isNotEmpty()) {
                    host.getCallModelUiManager().placeCall(Callee(number, data.contactId, data.name, data.extraData, false, context))
                }
            }
            14 -> placeCallWithSim(0, item)
            15 -> placeCallWithSim(1, item)
            // Id 16 goes to the listener's SIM choice instead of handleAction.
            16 -> listener.handleSimChoice(item)
            else -> listener.handleAction(action, item)
        }
    }

    /**
     * Row counterpart of the log placeCallWithSim; the row's extraData is passed as the callee's
     * fourth field.
     */
    fun placeCallWithSim(slot: Int, item: RowActionData) {
        val number = getNumber(item)
        val data = item.actionData
        Logger2.secureInfo("ListActionHelperCommon", "placeCallSimWithUsedSim : $slot, $number, contactId : ${data.contactId}")
        if (number.isNotEmpty()) {
            host.getCallModelUiManager().placeCallWithSlotIdAndRecentlyUsedSimSlot(
                    Callee(number, data.contactId, data.name, data.extraData, false, context), slot, data.simCardId)
        }
    }

    /** A call on the SIM the row's log used, with its CMC flag. */
    open fun placeCallWithUsedSim(item: RowActionData) {
        // Returns without a call when the number is empty.
        val number = getNumber(item)
        val data = item.actionData
        Logger2.info("ListActionHelperCommon", "getCallBundleBuilder : ${data.simCardId} isCmcCallLog : ${item.isCmcCallLog} contactId : ${data.contactId}")
        if (number.isNotEmpty()) {
            host.getCallModelUiManager().placeCallFromListAction(
                    Callee(number, data.contactId, data.name, data.extraData, false, context), data.simCardId, item.isCmcCallLog)
        }
    }

    /** The row's video entry: a group video call for group rows, else the IMS video button click. */
    fun placeVideoCall(activity: AppCompatActivity, item: RowActionData, view: View) {
        val data = item.actionData
        val bundle = Bundle()
        bundle.putString("data1", item.data1)
        bundle.putString("data3", item.data3)
        bundle.putString("data4", item.data4)
        // Group rows return after the group call attempt and never reach the IMS button click.
        if (!data.groupId.isNullOrEmpty()) {
            // Group numbers are comma separated: "123,456" gives [123, 456].
            val numbers = getNumber(item).split(",").dropLastWhile { it.isEmpty() }
            if (numbers.isNotEmpty()) {
                val list = ArrayList(numbers)
                Logger2.secureInfo("ListActionHelperCommon", "placeVideoCall group call numbers $list")
                host.getImsUiManager().placeGroupVideoCallWithAccount(activity, data.photoUri ?: "", list, bundle, EntryPoint.CALLLOG_EXPAND)
            } else {
                Logger2.info("ListActionHelperCommon", "placeVideoCall group call no numbers")
            }
            return
        }
        Logger2.info("ActionHelperCommon", "placeVideoCall : ${simModel.isMultiSimInserted} ${deviceCapability.isVoiceCallAvailable}")
        // 5/6 only on a voice-capable multi-SIM device whose row used SIM 1/2; else -1.
        var videoType = -1
        // The slot is the preferred SIM, or the voice slot when that is negative; it stays -1 on
        // single-SIM devices.
        var slot = -1
        if (simModel.isMultiSimInserted) {
            slot = data.preferredSimWithContactId
            if (slot < 0) {
                slot = simModel.preferredVoiceSimSlot
            }
            if (deviceCapability.isVoiceCallAvailable) {
                when (data.simCardId) {
                    0 -> videoType = 5
                    1 -> videoType = 6
                }
            }
        }
        // A null number returns here, so no button click is sent.
        val number = item.phoneNumber ?: return
        val buttonData = ImsClickVtButtonData(view, activity, Callee(number, null, null, null, false, activity))
        data.name?.let { buttonData.name = it }
        buttonData.index = videoType
        // The slot is carried in maxCount and the 5/6 code in index.
        buttonData.maxCount = slot
        // The search source the call is counted for; any other state is a plain log expand.
        buttonData.actionType = when (data.callState.ordinal) {
            2 -> EntryPoint.INTEGRATED_SEARCH_CALLLOG_EXPAND
            3 -> EntryPoint.INTEGRATED_SEARCH_CALLRECORDING_EXPAND
            4 -> EntryPoint.INTEGRATED_SEARCH_CALLRECORDING_KEYWORD_EXPAND
            5 -> EntryPoint.INTEGRATED_SEARCH_TAG_EXPAND
            else -> EntryPoint.CALLLOG_EXPAND
        }
        // Optional fields are set only when the row has them, so a null leaves the button data's
        // default in place.
        data.photoUri?.let { buttonData.title = it }
        item.status?.let { buttonData.status = it }
        buttonData.savedState = bundle
        host.getImsUiManager().onClickVtButton(buttonData)
    }
}

/**
 * Carrier-matching call (action 99): the call runs unless a satellite call is going on, as the call
 * model's manager decides it for every call it places. The model set creates that manager on first use,
 * so the holder it returns is never null here.
 */
private fun app.contact.update.CallModelUiManager?.matchCarrier(
    context: Context?,
    slotId: Int?,
    number: String?,
    action: () -> Unit
) = this!!.runIfNotSatCall(context, slotId, number, action)
