/*
 * Builds the icon row of an expanded call log entry and carries out the action a tapped icon
 * stands for. addIcons clears actionData.sortedIcons, then picks one branch from the row's uuid,
 * number, message-only status, type, log type and voicemail uri. Every branch ends by adding the
 * call history icon. The fullest branch, addFenmeVanAndVideoIcons, adds RTT, call, fenmeVan,
 * message, video and history icons in that order. The integer passed with each icon is the code
 * performAction switches on; for example, 14 and 15 from addSimCallIcon dial on slot 0 or 1. All
 * data comes from modelSet, and lookupCache is reused for every row.
 */
package action.helper

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.BatteryUtil
import app.common.FloatingFeatureUtil
import app.common.PackageManagerUtil
import app.Logger2
import app.PhoneNumbers
import app.action.ExpandData
import app.action.ListActionData
import app.api2.CallBundle
import app.calllog9.PackageCatalog
import app.calllog9.PackagePrefixPredicate
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.PhoneUtils
import app.telephony.TelephonyModel
import app.delegate.ActionHelperCommon
import app.contact.update.Callee
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.Schedulers as SchedulerSetup
import app.ims.model.ImsClickVtButtonData
import app.ims.model.ImsVideoCallData
import app.ims.EntryPoint as CallFromType
import app.mapping.ValueMapper
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import app.text.DebugLog
import logging.LogFormatter
import logging.LogHelper
import number.NumberChecker
import recording.RecordingPathTask
import logging.LogBuilder
import io.reactivex.rxjava3.core.Single

open class ListActionHelperCommon(val context: Context, val actionHandler: ActionHelperCommon, val modelSet: PhoneCommonModelSet) {

    /**
     * One catalog per helper, reused across rows. findEntry and PackagePrefixPredicate in the
     * video step both read it.
     */
    val lookupCache = PackageCatalog()

    /**
     * Uses code 60. addIcons and addFenmeVanAndVideoIcons each call this as their last step, so
     * the history icon is added after all others.
     */
    fun addCallHistoryIcon(actionData: ListActionData) {
        actionData.addIconEntry(
                TintedIcon(R.drawable.ic_list_bullet_wrapper, R.color.expand_history_icon_tint_color),
                context.getString(R.string.call_history),
                60)
    }

    /**
     * Adds nothing for rows with a groupId. It also adds nothing unless RTT is always visible on
     * some SIM or the row's rtt field is exactly "rtt".
     */
    open fun addRttIcon(actionData: ListActionData) {
        val actionData1 = actionData.actionData

        if (this.modelSet.rttModel.isRttAlwaysVisibleOnAnySim() ||
            "rtt" == actionData.rtt) {
            val groupId = actionData1.groupId
            if ((groupId == null) || (groupId.length == 0)) {
                // With several SIMs, a preferred slot of 0 or 1 is used as is. Any other value
                // falls back to preferredVoiceSimSlot(). For example, preferred 5 with voice slot
                // 1 gives 1. With one SIM the slot is -1.
                var slot: Int
                if (modelSet.simModel.isMultiSimInserted()) {
                    when(actionData1.preferredSimWithContactId) {
                        0 -> slot = 0
                        1 -> slot = 1
                        else -> slot = modelSet.simModel.preferredVoiceSimSlot()
                    }
                } else {
                    slot = -1
                }

                val callState: Int
                // The same check is passed again as the fourth addIconEntry argument. The icon
                // state and that flag therefore come from one slot.
                if (modelSet.rttModel.isRttEnabledButNotAlwaysVisible(slot)) {
                    callState = 2
                } else {
                    callState = 3
                }

                val rttIcon = modelSet.rttModel.getRttIconState(slot, callState, true)
                // An icon id of -1 means the model has nothing to show, so only a log line is
                // written.
                if (rttIcon.icon != -1) {
                    val rttContentDescription: String
                    // The SIM name is prefixed only when a real slot was chosen. With slot -1 the
                    // description is just the RTT label.
                    if (slot >= 0) {
                        rttContentDescription = "${modelSet.simModel.getSimName2(slot)}, ${context.getString(
                            R.string.rtt_call)}"
                    } else {
                        rttContentDescription = context.getString(R.string.rtt_call)
                    }
                    actionData.addIconEntry(
                            rttIcon, rttContentDescription,
                            32,
                            this.modelSet.rttModel.isRttEnabledButNotAlwaysVisible(slot))
                } else {
                    Logger2.i("ListActionHelperCommon", "check up Rtt model")
                }
            }
        }
    }

    /**
     * Clearing sortedIcons first keeps repeated calls for the same row from piling up icons. The
     * return statements below make the branches mutually exclusive.
     */
    fun addIcons(actionData: ListActionData, isExpandMenuShown: Boolean) {
        actionData.sortedIcons.clear()

        val recordItem = actionData.secRecord
        Logger2.d("ListActionHelperCommon", "checkCallRecord : $recordItem")
        // isSecRecordDeleted is set to false right away. It changes only after the lookup below
        // resolves the recording path.
        if (recordItem != null && !recordItem.isEmpty()) {
            actionData.isSecRecordDeleted = false
            Logger2.i("ListActionHelperCommon", "callSummaryTitle : ${actionData.callSummaryTitle}")
            val recordingPathTask = RecordingPathTask(recordItem, true, modelSet.mediaStoreModel)
            // onErrorReturnItem("") turns a failed lookup into an empty path, which the lambda
            // records as deleted. A found path leaves the flag false.
            Single.fromCallable(recordingPathTask).onErrorReturnItem("").subscribeOn(SchedulerSetup.io()).k { recordFilePath ->
                Logger2.i("ListActionHelperCommon", "callSummaryTitleFinal : ${actionData.callSummaryTitle}")
                actionData.isSecRecordDeleted = recordFilePath.isNullOrEmpty()
            }
        }else{
            actionData.isSecRecordDeleted = false
        }
        // getNumber maps a missing number to "". Every isEmpty check below relies on that.
        val number = getNumber(actionData)
        LogHelper.logBooleans("addExpandIcons : ", number.isEmpty(), " ", isExpandMenuShown, "ListActionHelperCommon")

        val actionData1 = actionData.actionData
        val imscontact = actionData.uuid
        // Rows with a non-empty uuid get only an app icon (code 94, which performAction dials
        // through callModel) and the history icon.
        if(!imscontact.isNullOrEmpty()){
            val photoUri = actionData1.photoUri
            modelSet.imsUiManager.getDisplayName(-1)
            var appIcon : Drawable? = null
            // The text before the first '/' of photoUri is used as a package name. For example,
            // "a.b/c.D" gives "a.b". If no icon is found, only the history icon is added.
            val packageName = photoUri?.substringBefore('/')
            if(!packageName.isNullOrEmpty()){
                appIcon = Logger2.getAppIcon(packageName)
            }

            if (appIcon != null) {
                actionData.addIconEntry(
                        TintedIcon(appIcon, 0),
                        context.getString(R.string.call),
                        94)
            }

            addCallHistoryIcon(actionData)
            return
        }

        // An empty number with a groupId does not stop here and continues to the checks below.
        // Without a groupId the row gets only the history icon.
        if (number.isEmpty()) {
            val groupId = actionData1.groupId
            if (groupId.isNullOrEmpty()) {
                Logger2.i("ListActionHelperCommon", " add only call history icon")
                addCallHistoryIcon(actionData)
                return
            }
        }

        // Message-only numbers get no call, RTT or video icons. Their message icon can be hidden
        // by the floating feature flag.
        if (number.isNotEmpty() && NumberChecker.isMessageOnlyNumber(number)) {
            if (!FloatingFeatureUtil.isMessageButtonHidden()) {
                addMessageIcon(actionData, isExpandMenuShown)
            }
            addCallHistoryIcon(actionData)
            return
        }

        // Anything other than a voicemail entry without a voicemail uri gets the full icon set
        if (actionData1.type != 4) {
            val logType = actionData.logType
            if (logType != 900 && logType != 950) {
                val voiceMailUri = actionData.voiceMailUri
                if (voiceMailUri.isNullOrEmpty()) {
                    addFenmeVanAndVideoIcons(actionData, isExpandMenuShown)
                    return
                }
            }
        }

        // Rows reaching this check are type 4, log type 900 or 950, or have a voicemail uri. Such
        // a row still gets the full set only if PhoneUtils accepts its number as callable.
        if (!PhoneUtils.isCallableNumber(number)) {
            Logger2.i("ListActionHelperCommon", "addIcons : hidden number for voicemail, add only call history icon")
            addCallHistoryIcon(actionData)
            return
        }
        addFenmeVanAndVideoIcons(actionData, isExpandMenuShown)
    }

    /**
     * The order of calls sets the icon order. Overrides of addRttIcon, addCallIcon and
     * requestCapabilities take effect here.
     */
    open fun addFenmeVanAndVideoIcons(actionData: ListActionData, isExpandMenuShown: Boolean) {
        val actionData1 = actionData.actionData
        addRttIcon(actionData)
        addCallIcon(actionData)

        var fenmeVanIconType: Int
        var videoIconType: Int
        val imsUi = modelSet.imsUiManager
        // The fenmeVan icon is considered only when isEnableCrane() is true.
        if (imsUi.imsDependency.fenmeVanModel.isEnableCrane()) {
            var simSlotIndex = actionData1.preferredSimWithContactId
            // A preferred slot of -1 or less falls back to the voice slot. The code is 83 or 84
            // only with several SIMs and a real slot; otherwise it is 19. For example, with one
            // SIM and voice slot 0, the code is 19 but slot 0 is still passed to
            // getFenmeVanButton.
            if (simSlotIndex <= -1) {
                simSlotIndex = modelSet.simModel.preferredVoiceSimSlot()
            }
            if (this.modelSet.simModel.isMultiSimInserted() && simSlotIndex > -1) {
                if (simSlotIndex == 0) {
                    fenmeVanIconType = 83
                } else {
                    fenmeVanIconType = 84
                }
            } else {
                fenmeVanIconType = 19
            }

            val number = getNumber(actionData)
            val icon = imsUi.imsDependency.fenmeVanModel.getFenmeVanButton(number,
                    2, simSlotIndex)
            // The icon is skipped when it is null or its id is -1.
            if (icon != null && icon.icon != -1) {
                val string = context.getString(R.string.fenmevanLabel)
                actionData.addIconEntry(
                        icon, string, fenmeVanIconType,
                        imsUi.imsDependency.fenmeVanModel.getAvailableCrane(number, 2))
            }
        }
        addMessageIcon(actionData, isExpandMenuShown)

        // In reserve battery mode the whole video step is skipped, including requestCapabilities.
        // The history icon is still added.
        if (!BatteryUtil.isReserveBatteryMode()) {
            // Stays -1 on single-SIM devices. On multi-SIM devices it uses the same
            // preferred-then-voice-slot fallback as above.
            var slotIndex = -1
            if (modelSet.simModel.isMultiSimInserted()) {
                slotIndex = actionData1.preferredSimWithContactId
                if (slotIndex <= -1) {
                    slotIndex = modelSet.simModel.preferredVoiceSimSlot()
                }
            }

            val number = getNumber(actionData)
            // 50 when the expand menu is shown, otherwise 2. addMessageIcon uses the same pair.
            val clickData = ImsVideoCallData(number,
                    if (isExpandMenuShown) 50 else 2)

            val findEntry = lookupCache.findEntry(actionData1.photoUri)
            // A non-empty list of supporting apps for the row's photoUri selects the
            // recent-video-call icon. Otherwise the plain video icon is requested.
            val supportAppList = findEntry.secondary as List<String>?
            var simName: String? = null
            val videoCallIconData: VideoCallIconData
            if (supportAppList != null && supportAppList.isNotEmpty()) {
                var callerId: String? = ""
                clickData.callerId = actionData1.photoUri ?: ""
                clickData.simSlot = slotIndex
                videoCallIconData = imsUi.getRecentVideoCallIcon(clickData)
                val photoUri = actionData1.photoUri
                // ocpVideoCallSaLogDetail becomes null for an empty photoUri or either listed
                // connection service. It becomes the label of the first matching app when the
                // entry is valid, or stays "" when the entry is invalid or no app matches.
                if (photoUri == null || photoUri.isEmpty() ||
                        "com.google.android.apps.tachyon/com.google.android.apps.tachyon.telecom.TachyonTelecomConnectionService".equals(
                                actionData1.photoUri) ||
                        "com.android.phone/com.android.services.telephony.TelephonyConnectionService".equals(
                                actionData1.photoUri)
                ) {
                    callerId = null
                } else if (PackageCatalog.isValidEntry(findEntry)) {
                    callerId = supportAppList.stream()
                            .filter(PackagePrefixPredicate(lookupCache, findEntry))
                            .findFirst()
                            .map(ValueMapper.LABEL)
                            .orElse("")
                }
                actionData.ocpVideoCallSaLogDetail = callerId
            } else {
                // In the plain path the click data is enabled only for rows with a groupId.
                clickData.enabled = !TextUtils.isEmpty(actionData1.groupId)
                clickData.simSlot = slotIndex
                videoCallIconData = imsUi.getVideoCallIcon(clickData)
            }

            val videoIcon = videoCallIconData.icon
            // The icon counts as present if it has a resource id other than -1 or a drawable.
            if (videoIcon.icon != -1 || videoIcon.drawableIcon != null) {
                val callIconStyle = videoCallIconData.callIconStyle
                actionData.callIconStyle = callIconStyle
                LogFormatter.logWithSubject(StringBuilder("addVideoIcon : ").append(slotIndex).append("  : ")
                        .append(callIconStyle).append(" : "), actionData1.photoUri,
                        "ListActionHelperCommon")
                // 33 or 34 for slot 0 or another slot, with the SIM name in the description. With
                // no slot the code is 30, simName stays null and the label has no SIM name.
                if (slotIndex > -1) {
                    simName = modelSet.simModel.getSimName2(slotIndex)
                    videoIconType = if (slotIndex == 0) 33 else 34
                } else {
                    videoIconType = 30
                }
                val contentDescription = DialerUiUtils.getCallTypeLabel(videoCallIconData, simName)
                actionData.addIconEntry(videoIcon, contentDescription, videoIconType)

                // Capabilities are requested only after a video icon was actually added. The
                // number comes from the row, as at the start of this step.
                requestCapabilities(number, actionData1.contactId, isExpandMenuShown)
            }
        }

        addCallHistoryIcon(actionData)
    }

    /**
     * Rows with a groupId get no call icon, only a log line.
     */
    open fun addCallIcon(actionData: ListActionData) {
        val actionData1 = actionData.actionData
        val data = actionData1.groupId
        if (TextUtils.isEmpty(data)) {
            if (this.modelSet.simModel.isMultiSimInserted()) {
                // On multi-SIM devices with a non-telephony account and no preferred slot 0 or 1,
                // two icons are added, codes 12 and 13, one per slot.
                if (this.modelSet.simModel.isNonTelephonyAccount()) {
                    val preferredSlot = actionData1.preferredSimWithContactId
                    if (preferredSlot != 0 && preferredSlot != 1) {
                        addDualSimCallIcon(0, actionData)
                        addDualSimCallIcon(1, actionData)
                        return
                    }
                }
                val simSlotIndex = actionData1.preferredSimWithContactId
                val defaultSimSlot = this.modelSet.simModel.preferredVoiceSimSlot()
                DebugLog.logIntPair(simSlotIndex, defaultSimSlot, "addCallIconForDsds ", " ",
                        "ListActionHelperCommon")

                // The preferred slot wins, then the default voice slot; if neither is 0 or 1, the
                // plain icon is used. For example, preferred -1 with default 1 gives code 15.
                when (simSlotIndex) {
                    0, 1 -> addSimCallIcon(simSlotIndex, actionData)
                    else -> when (defaultSimSlot) {
                        0, 1 -> addSimCallIcon(defaultSimSlot, actionData)
                        else -> addPlainCallIcon(actionData)
                    }
                }
            } else {
                addPlainCallIcon(actionData)
            }
        } else {
            DebugLog.logValue("addCallIcon duo group : ", data, "ListActionHelperCommon")
        }
    }

    /**
     * Type 2 is used for any row with a contactId, even when the expand menu is shown. Otherwise
     * it is 50 with the menu and 6 without. The remaining arguments are fixed.
     */
    open fun requestCapabilities(number: String, contactId: Long, isExpandMenuShown: Boolean) {
        val type = when {
            contactId != 0L -> 2
            isExpandMenuShown -> 50
            else -> 6
        }
        this.modelSet.imsUiManager.imsDependency.capabilityManager
                .checkCapability(type, -1, 8192L, number)
    }

    open fun performAction(action: Int, actionData: ListActionData) {
        // Both CallBundle branches below pass this -1 as the SIM slot.
        val simSlot: Int? = -1
        val actionData1 = actionData.actionData
        when (action) {
            11 -> {
                val number = getNumber(actionData)
                Logger2.d("ListActionHelperCommon", "placeCallWithUsedSim : $number")
                // An empty number does nothing. placeCallWithUsedSim checks the number again
                // itself.
                if (number.isNotEmpty()) {
                    placeCallWithUsedSim(actionData)
                }
            }
            72 -> {
                // Blocks whatever getNumber returns for the row, without checking it first.
                this.modelSet.blockNumberModel.block(getNumber(actionData))
            }
            94 -> {
                Logger2.i("ListActionHelperCommon", "placeCallCallVoip")
                val number = getNumber(actionData)
                val contactId = actionData1.contactId

                // Unlike code 99, this path needs a non-null uuid and also passes the row's
                // timestamp.
                if (actionData.uuid != null) {
                    modelSet.callModelUiManager.callModel.placeCall(number,
                            CallBundle(
                                    simSlot = simSlot,
                                    name = actionData1.name,
                                    extraData = actionData1.extraData,
                                    contactId = contactId,
                                    timestamp = actionData1.timestamp))
                }
            }
            99 -> {
                val number = getNumber(actionData)
                Logger2.d("ListActionHelperCommon", "placeCallWithCarrierMatching : $number")
                if (number.isNotEmpty()) {
                    val contactId = actionData1.contactId
                    Logger2.d("ListActionHelperCommon", "placeCallWithCarrierMatching contactId: $contactId")
                    modelSet.callModelUiManager.callModel.placeCall(number,
                            CallBundle(
                                    simSlot = simSlot,
                                    name = actionData1.name,
                                    extraData = actionData1.extraData,
                                    contactId = contactId))
                }
            }
            14 -> placeCallWithSim(0, actionData)
            15 -> placeCallWithSim(1, actionData)
            16 -> actionHandler.placeCmcCall(actionData)
            else -> actionHandler.executeAction(action, actionData)
        }
    }

    /**
     * Never returns null; a missing number becomes "". It is open, so an override changes every
     * caller in this class that uses it.
     */
    open fun getNumber(actionData: ListActionData): String = actionData.getPhoneNumber() ?: ""

    fun addMessageIcon(actionData: ListActionData, isExpandMenuShown: Boolean) {
        // The icon is added only when a SIM is present and the package manager reports that SMS
        // can be sent. The number has its formatting stripped, the slot is -1 and the code is 20.
        if ((this.modelSet.telephonyModel as TelephonyModel).isSimPresent() && PackageManagerUtil.canSendSms()) {
            val imsUi = modelSet.imsUiManager
            val number = PhoneNumbers.stripFormatting(getNumber(actionData))
            val serviceType = if (isExpandMenuShown) 50 else 2
            val icon = imsUi.getMessageIcon(number, serviceType, -1)
            if (icon.icon != -1) {
                val string = context.getString(R.string.message)
                actionData.addIconEntry(icon, string, 20)
            }
        }
    }

    /**
     * simIndex is the slot picked by the tapped icon (14 gives 0, 15 gives 1). The row's simCardId
     * is passed along with it. An empty number places no call.
     */
    fun placeCallWithSim(simIndex: Int, actionData: ListActionData) {
        Logger2.i("ListActionHelperCommon", "placeCallSimWithUsedSim")
        val number = getNumber(actionData)
        val actionData1 = actionData.actionData
        val simCardId = actionData1.simCardId
        val contactId = actionData1.contactId
        Logger2.d("ListActionHelperCommon",
                LogBuilder.builder(simIndex, "placeCallSimWithUsedSim : ", number, ", ", ", contactId : ")
                        .append(contactId).toString())
        if (number.isNotEmpty()) {
            modelSet.callModelUiManager.placeCallWithRecentlyUsedSim(Callee(number, contactId,
                    actionData1.name,
                    actionData1.extraData, false, context),
                    simIndex,
                    simCardId)
        }
    }

    fun placeVideoCall(hostActivity: AppCompatActivity, actionData: ListActionData, view: View) {
        val actionData1 = actionData.actionData
        val groupId = actionData1.groupId
        if (!groupId.isNullOrEmpty()) {
            // Group rows carry comma-separated numbers, and trailing empty parts are dropped. For
            // example, "111,222," gives two numbers. An empty string gives none, so only "no
            // numbers" is logged.
            val numbers = getNumber(actionData).split(",").dropLastWhile { it.isEmpty() }
            if (numbers.isNotEmpty()) {
                val list = ArrayList(numbers)
                val bundle = Bundle()
                bundle.putString("data1", actionData.data1)
                bundle.putString("data3", actionData.data3)
                bundle.putString("data4", actionData.data4)
                Logger2.d("ListActionHelperCommon", "placeVideoCall group call numbers $list")
                modelSet.imsUiManager.placeGroupVideoCall(hostActivity, actionData1.photoUri ?: "", list, bundle,
                        CallFromType.CALLLOG_EXPAND)
                return
            }
            Logger2.i("ListActionHelperCommon", "placeVideoCall group call no numbers")
            return
        }

        // The models for the single-number path come from actionHandler.presenter, not from
        // modelSet.
        val commonModelSet : PhoneCommonModelSet = actionHandler.presenter as PhoneCommonModelSet;

        Logger2.i("ActionHelperCommon", "placeVideoCall : ${commonModelSet.simModel.isMultiSimInserted()} ${commonModelSet.deviceCapabilityModel.hasVoiceCapability()}");
        val searchState = Bundle()
        searchState.putString("data1", actionData.data1)
        searchState.putString("data3", actionData.data3)
        searchState.putString("data4", actionData.data4)

        // Both stay -1 on single-SIM devices. simIndex becomes 5 or 6 only with voice capability
        // and a simCardId of 0 or 1. currentIndex uses the preferred-then-voice-slot fallback.
        var simIndex = -1
        var currentIndex = -1

        if (commonModelSet.simModel.isMultiSimInserted()) {
            currentIndex = actionData1.preferredSimWithContactId

            if (currentIndex < 0) {
                currentIndex = commonModelSet.simModel.preferredVoiceSimSlot()
            }

            if (commonModelSet.deviceCapabilityModel.hasVoiceCapability()) {
                when (actionData1.simCardId) {
                    0 -> { // SIM1
                        simIndex = 5;
                    }
                    1 -> { // SIM2
                        simIndex = 6;
                    }
                }
            }
        }

        // The check is against null, not empty, so an empty number still reaches onClickVtButton.
        if (actionData.getPhoneNumber() != null) {
            val data = actionData.getPhoneNumber()!!
            val callee = Callee(data, null, null, null, false, hostActivity)
            val vtButtonData = ImsClickVtButtonData(view, hostActivity, callee)
            val name = actionData1.name
            if (name != null) {
                vtButtonData.name = name
            }

            vtButtonData.index = simIndex
            vtButtonData.maxCount = currentIndex

            // Call states with ordinals 2 to 5 map to the integrated-search entry points; every
            // other state uses CALLLOG_EXPAND.
            when (actionData1.callState.ordinal) {
                2 -> vtButtonData.actionType = CallFromType.INTEGRATED_SEARCH_CALLLOG_EXPAND
                3 -> vtButtonData.actionType = CallFromType.INTEGRATED_SEARCH_CALLRECORDING_EXPAND
                4 -> vtButtonData.actionType = CallFromType.INTEGRATED_SEARCH_CALLRECORDING_KEYWORD_EXPAND
                5 -> vtButtonData.actionType = CallFromType.INTEGRATED_SEARCH_TAG_EXPAND
                else -> vtButtonData.actionType = CallFromType.CALLLOG_EXPAND
            }

            val photoUri: String? = actionData1.photoUri;
            if (photoUri != null) {
                vtButtonData.title = photoUri
            }
            // callIconStyle is the value addFenmeVanAndVideoIcons stored when it added a video
            // icon for this row.
            vtButtonData.status = actionData.callIconStyle
            vtButtonData.savedState = searchState
            commonModelSet.imsUiManager.onClickVtButton(vtButtonData)
        }
    }

    fun addPlainCallIcon(actionData: ListActionData) {
        // Code 11 is dialed by performAction through placeCallWithUsedSim.
        val icon = modelSet.imsUiManager.getCallIcon(2, -1)
        if (icon.icon != -1) {
            actionData.addIconEntry(
                icon,
                context.getString(R.string.call),
                11
            )
        }
    }

    fun addDualSimCallIcon(simSlotIndex: Int, actionData: ListActionData) {
        val models = modelSet
        // The slot is turned into a subscription id before the icon is requested, whereas
        // addSimCallIcon passes the slot itself.
        val subscriptionId = models.simModel.getSubscriptionId(simSlotIndex)
        val icon = models.imsUiManager.getDialerCallIcon(subscriptionId, 2)

        if (icon.icon != -1) {
            val actionId = if (simSlotIndex == 0) 12 else 13
            val description = "${models.simModel.getSimName2(simSlotIndex)}, ${context.getString(R.string.call)}"
            // The entry goes straight into sortedIcons rather than through addIconEntry, with code
            // 12 for slot 0 and 13 otherwise.
            actionData.sortedIcons.add(
                ExpandData(
                    icon, description, actionId, true,
                    simSlotIndex
                )
            )
        }
    }

    fun addSimCallIcon(simSlotIndex: Int, actionData: ListActionData) {
        val models = modelSet
        val icon = models.imsUiManager.getDialerCallIcon(simSlotIndex, 2)

        if (icon.icon != -1) {
            // Codes 14 and 15 are the ones performAction routes to placeCallWithSim for slots 0
            // and 1.
            val actionId = if (simSlotIndex == 0) 14 else 15
            val description = "${models.simModel.getSimName2(simSlotIndex)}, ${context.getString(R.string.call)}"
            actionData.addIconEntry(icon, description,
                    actionId)
        }
    }

    open fun placeCallWithUsedSim(actionData: ListActionData) {
        val number = getNumber(actionData)
        val actionData1 = actionData.actionData
        val simCardId = actionData1.simCardId
        val isCmcCallLog = actionData.isCmcCallLog
        val contactId = actionData1.contactId
        Logger2.i("ListActionHelperCommon",
                LogFormatter.builder(simCardId, "getCallBundleBuilder : ", " isCmcCallLog : ", " contactId : ", isCmcCallLog)
                        .append(contactId).toString())
        // Dials with the row's simCardId and CMC flag, and does nothing for an empty number.
        if (number.isNotEmpty()) {
            modelSet.callModelUiManager.placeCallWithSlotIdAndRecentlyUsedSimSlot(Callee(number, contactId,
                    actionData1.name,
                    actionData1.extraData, false, context),
                    simCardId, isCmcCallLog)
        }
    }
}

/**
 * The block action of a list row: blocks [number] through the model's blockNumber. A row's own menu
 * is not the call-protect flow, so fromCallProtect is false.
 */
private fun app.call.block.BlockNumberModel.block(number: String) = blockNumber(number, false)

/*
 * The RTT checks of a list row. AppServices hands the model out as its RttModelContract, and the model it
 * builds is app.rtt.RttModel, which carries these checks; they hand on to it.
 */
private fun app.rtt.RttModelContract.isRttAlwaysVisibleOnAnySim(): Boolean =
    (this as app.rtt.RttModel).isRttAlwaysVisibleOnAnySim()

private fun app.rtt.RttModelContract.isRttEnabledButNotAlwaysVisible(simSlot: Int): Boolean =
    (this as app.rtt.RttModel).isRttEnabledButNotAlwaysVisible(simSlot)

private fun app.rtt.RttModelContract.getRttIconState(simSlot: Int, callType: Int, forceShowWithEnabled: Boolean): TintedIcon =
    (this as app.rtt.RttModel).getRttIconState(simSlot, callType, forceShowWithEnabled)
