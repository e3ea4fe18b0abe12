/*
 * Runs one dialer voice-assistant action on a worker thread and reports the outcome through the
 * Bixby response callback. run builds every model up front and picks a handler by actionId. Each
 * handler reads its parameters from the bundle, waits on model queries until their results arrive,
 * and then replies with JSON or a success or failure status. The finally block in run disposes
 * every model whichever branch ran or threw. The only state kept across runs is the static
 * PhoneUtils.sDialerHelper, which the recording handler creates the first time it is needed.
 */
package app.welnetix.handler

import action.BixbyActionParams
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import blocking.BlockingList
import com.samsung.android.sdk.bixby2.action.ResponseCallback as ResultCallback
import dialpad3.CallbackAdapter
import dateformat.CallDateFormatter
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import calllog4.CallLogDatesQuery
import calllog4.CallLogFetcher
import calllog4.CallLogGroup as CallLogType
import calllog4.CallLogsModel
import calllog4.SimSlot
import com.bumptech.glide.d_2
import com.samsung.android.dialtacts.common.welnetix.model.WelnetixDate
import com.samsung.android.dialtacts.common.welnetix.model.CallLogInfo
import com.samsung.android.dialtacts.common.welnetix.model.ContactData
import com.samsung.android.dialtacts.common.welnetix.model.FindContactOutputData
import com.samsung.android.dialtacts.common.welnetix.model.NameInfos
import com.samsung.android.dialtacts.common.welnetix.model.PhoneInfo
import com.samsung.android.sdk.bixby2.provider.CapsuleProvider
import com.samsung.android.scloud.lib.setting.k_2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.welnetix.handler.AppComponents
import app.contactdata.ContactListDataSource as ContactListModel
import decorator.Decorator
import deletion.CallLogCallable
import device.DeviceCapabilityModel
import device.DeviceCapabilityModelImpl
import app.calllog9.DialpadUtils
import app.factory2.ServiceProvider
import app.filter.FieldPredicate
import logging.LogFormatter
import functions.MapFunction
import factory.CallLogHelperFactory
import java.time.LocalDate
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import java.util.stream.Collectors
import com.google.gson.JsonSerializer
import params.BixbyParamParser
import app.ui2.PermissionUtils
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.PhoneUtils
import predicates.EntryPredicate
import app.calllog.util.AppUtils
import app.calllog.JsonMapper as TaskRunner
import app.phone.AppServices
import app.settings.HandlerFactory
import settings.SettingHandler
import app.settings.SettingModel
import simslot.SimSlotModel
import simslot.SimSlotModelImpl
import sources.Sources
import app.contacts.speeddial.SpeedDialInfo
import speeddial.SpeedDialModel
import io.reactivex.rxjava3.core.Single
import app.telephony.TelephonyModel
import app.telephony.TelephonyModel as TelephonyModelImpl
import app.regex.StringUtils as StringBuilderUtils
import app.common.util.DataUsageUtils
import app.factory3.CommonUtils
import app.dialer.data.CallLogViewItem

/**
 * The constructor takes everything one action needs: the provider whose context is used, the
 * parser holder, the action id to dispatch on, the bundle carrying the assistant's parameters, and
 * the callback that receives the reply.
 */
class WelnetixActionRunnable(
    val welnetixModel: CapsuleProvider,
    val actionParams: BixbyActionParams,
    val actionId: String,
    val bundle: Bundle,
    val resultCallback: ResultCallback
) : Runnable {
    /**
     * All seven models are created before the try, so finally can dispose each one even though any
     * single action uses only some of them.
     */
    override fun run() {
        val paramParser: BixbyParamParser = actionParams.paramParser
        val context = welnetixModel.context
        val jsonSerializer = paramParser.jsonSerializer as JsonSerializer
        val contactListModel: ContactListModel = d_2.u()
        val telephonyModel: TelephonyModel = DataUsageUtils.createTelephonyModel()
        val settingModel: SettingHandler = HandlerFactory.createHandler()
        val callLogsModel: CallLogsModel = CallDateFormatter.getCallLogsModel()
        val speedDialModel = Decorator.decorate(ServiceProvider(4)) as SpeedDialModel
        val simSlotModel: SimSlotModel = AppServices.getSimSlotModel()
        val deviceModel: DeviceCapabilityModel = AppComponents.getDeviceCapabilityModel()

        try {
        // An actionId that matches none of the four strings runs no handler and sends no reply;
        // the models are still disposed.
        when (actionId) {
            "viv.dialer.FindCallLog" -> {
                fetchCallLogList(context, jsonSerializer, contactListModel, telephonyModel, settingModel, callLogsModel)
            }
            "viv.dialer.SpeedDial" -> {
                fetchSpeedDialList(jsonSerializer, telephonyModel, speedDialModel, simSlotModel, deviceModel)
            }
            "viv.dialer.SummarizeCallRecording" -> {
                fetchRecord(paramParser, callLogsModel)
            }
            "viv.dialer.DeleteCallLog" -> {
                deleteCallLog(paramParser, callLogsModel)
            }
        }
        } finally {
        // Cleanup models
        callLogsModel.dispose()
        contactListModel.dispose()
        (settingModel as SettingModel).dispose()
        (telephonyModel as TelephonyModelImpl).dispose()
        speedDialModel.dispose()
        (simSlotModel as SimSlotModelImpl).dispose()
        (deviceModel as DeviceCapabilityModelImpl).dispose()
        }
    }

    /**
     * Replies with a JSON list of CallLogInfo. The query filters by search term and call type. The
     * date, position and contact filters then run in memory, in that order, and at most limit
     * entries are kept.
     */
    private fun fetchCallLogList(
        context: Context,
        jsonSerializer: JsonSerializer,
        contactListModel: ContactListModel,
        telephonyModel: TelephonyModel,
        settingModel: SettingHandler,
        callLogsModel: CallLogsModel
    ) {
        Logger2.debug("ContactWelnetixHelper", "ACTION_FIND_CALLLOG : ")
        // Each parameter arrives as a list of strings and only its first element is used; an empty
        // map returns without calling resultCallback.
        val stringListMap = BixbyParamParser.toStringListMap(BixbyParamParser.getSerializableParams(bundle))
        if (stringListMap.isEmpty()) {
            Logger2.debug("ContactWelnetixHelper", "handleFindCallLog,  : params/type cannot be null or empty.")
            return
        }
        var searchDate: String? = null
        var callRecentType: String? = null
        var searchTerm: String? = null
        var searchCnt: String? = null
        var callRecentOrder: String? = null
        var searchDateEnd: String? = null
        var contactId: String? = null
        // Keys other than the seven listed are ignored, and a missing key leaves its variable
        // null.
        for (entry in stringListMap.entries) {
            when (entry.key as String) {
                "searchDateEnd" -> searchDateEnd = (entry.value as List<*>)[0] as String?
                "searchDate" -> searchDate = (entry.value as List<*>)[0] as String?
                "searchTerm" -> searchTerm = (entry.value as List<*>)[0] as String?
                "contactId" -> contactId = (entry.value as List<*>)[0] as String?
                "callRecentOrder" -> callRecentOrder = (entry.value as List<*>)[0] as String?
                "callRecentType" -> callRecentType = (entry.value as List<*>)[0] as String?
                "searchCnt" -> searchCnt = (entry.value as List<*>)[0] as String?
            }
        }
        // The log line is built over three calls; each call ends with the label of the value that
        // the next call supplies.
        val builder = LogFormatter.newBuilder(
            "handleFindCallLog :searchTerm : ", searchTerm, ", callRecentType : ", callRecentType,
            ", callRecentOrder : "
        )
        StringBuilderUtils.appendAll(builder, callRecentOrder, ", searchDate : ", searchDate, " , searchDateEnd : ")
        StringBuilderUtils.appendAll(builder, searchDateEnd, ",searchCnt : ", searchCnt, ", contactId : ")
        Logger2.secureDebug("ContactWelnetixHelper", builder.append(contactId).toString())
        val callLogInfos: ArrayList<CallLogInfo>
        // Without READ_CALL_LOG no query runs, and the reply is a one-element list holding the
        // PermissionDenied marker.
        if (PermissionUtils.hasPermission(context, "android.permission.READ_CALL_LOG")) {
            // The default "recent" matches no branch of the type switch below, so it selects every
            // call type.
            val logType = callRecentType ?: "recent"
            // Without searchCnt the reply is capped at 2000 entries.
            val limit = if (searchCnt != null) searchCnt.toInt() else 2000
            Logger2.debug("ContactWelnetixHelper", "execute, logType : $logType")
            var callLogType = CallLogType.ALL
            // Lowercasing with Locale.US keeps the match independent of the device language. Both
            // receivedlog and acceptedlog select INCOMING, and any unlisted value keeps ALL.
            when (logType.lowercase(Locale.US)) {
                "receivedlog", "acceptedlog" -> callLogType = CallLogType.INCOMING
                "voicelog" -> callLogType = CallLogType.VOICE_CALL
                "dialledlog", "outgoing" -> callLogType = CallLogType.OUTGOING
                "voicemaillog" -> callLogType = CallLogType.VOICEMAIL
                "videolog" -> callLogType = CallLogType.VIDEO_CALL
                "missedlog" -> callLogType = CallLogType.MISSED_CALL
                "rejectedlog" -> callLogType = CallLogType.REJECT_CALL
            }
            callLogInfos = ArrayList()
            // The message-log flag comes from settings, so whether message entries appear depends
            // on the user's setting, not on the request.
            val groupSource = callLogsModel.searchCallLogGroups(
                searchTerm, SimSlot.ALL, callLogType, false, (settingModel as SettingModel).isShowMessageLogs()
            )
            // The groups are awaited and flattened into one list in group order; the position
            // filter below counts in this order.
            val callLogGroups = BlockingList(groupSource, 1).await() as List<*>
            val callLogs = ArrayList<BaseCallLog>()
            for (callLogGroup in callLogGroups) {
                callLogs.addAll((callLogGroup as CallLogGroup).getCallLogs())
            }
            // A valid date range (day,month,year each) takes precedence over the single search date
            var rangeApplied = false
            if (searchDate != null && searchDateEnd != null) {
                // Dates come as "day,month,year"; only the end date's part count is checked before
                // the range is used.
                val endParts = Pattern.compile(",").split(searchDateEnd)
                if (endParts.size >= 3) {
                    val outOfRange = ArrayList<BaseCallLog>()
                    for (baseCallLog in callLogs) {
                        // Calendar.getInstance uses the device's default time zone, so the day a
                        // call falls on is the local day.
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = baseCallLog.date
                        // Calendar field 1 is YEAR, 2 is the zero-based MONTH and 5 is
                        // DAY_OF_MONTH. A March call gives month 2, which becomes 3 to match the
                        // one-based month Welnetix sends.
                        val welnetixDate = WelnetixDate(calendar.get(1), calendar.get(2) + 1, calendar.get(5))
                        // Start and end are parsed again for every log, but they give the same
                        // bounds each time.
                        val startSplit = Pattern.compile(",").split(searchDate)
                        val endSplit = Pattern.compile(",").split(searchDateEnd)
                        val startDay = startSplit[0].toInt()
                        val startMonth = startSplit[1].toInt()
                        val startDate = LocalDate.of(startSplit[2].toInt(), startMonth, startDay)
                        val endDay = endSplit[0].toInt()
                        val endMonth = endSplit[1].toInt()
                        val endDate = LocalDate.of(endSplit[2].toInt(), endMonth, endDay)
                        val callDate = LocalDate.of(welnetixDate.year, welnetixDate.month, welnetixDate.day)
                        // The bounds are inclusive: a range from 1,3 to 10,3 of one year keeps
                        // calls on March 1 and March 10.
                        if (callDate.isBefore(startDate) || callDate.isAfter(endDate)) {
                            outOfRange.add(baseCallLog)
                        }
                    }
                    // Removals are collected first and applied after the loop, because removing
                    // from an ArrayList while iterating it with for-each throws
                    // ConcurrentModificationException.
                    for (baseCallLog in outOfRange) {
                        callLogs.remove(baseCallLog)
                    }
                    rangeApplied = true
                } else {
                    // With fewer than three end parts, rangeApplied stays false and the
                    // single-date filter below uses searchDate alone.
                    LogFormatter.appendAndLog(StringBuilder("length is less : size = "), endParts.size, "ContactWelnetixHelper")
                }
            }
            if (!rangeApplied && searchDate != null) {
                // The match compares the strings of the numbers, which carry no leading zeros. A
                // March 5 call matches "5,3,…" but not "05,03,…".
                val dateParts = Pattern.compile(",").split(searchDate)
                val otherDays = ArrayList<BaseCallLog>()
                for (baseCallLog in callLogs) {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = baseCallLog.date
                    val welnetixDate = WelnetixDate(calendar.get(1), calendar.get(2) + 1, calendar.get(5))
                    if (welnetixDate.day.toString().equals(dateParts[0], ignoreCase = true)
                        && welnetixDate.month.toString().equals(dateParts[1], ignoreCase = true)
                        && welnetixDate.year.toString().equals(dateParts[2], ignoreCase = true)
                    ) {
                        // Logs from the requested day are kept; all others are collected for
                        // removal.
                        continue
                    }
                    otherDays.add(baseCallLog)
                }
                for (baseCallLog in otherDays) {
                    callLogs.remove(baseCallLog)
                }
            }
            if (callRecentOrder != null) {
                // The position counts over what is left after date filtering, in group order, and
                // only this contact's logs when contactId is given. Any value other than Latest,
                // Second or Third gives -1, which removes every entry.
                val position = if ("Latest".equals(callRecentOrder, ignoreCase = true)) 0
                else if ("Second".equals(callRecentOrder, ignoreCase = true)) 1
                else if ("Third".equals(callRecentOrder, ignoreCase = true)) 2 else -1
                // Example: the logs are A, B, A, contactId is A and the order is Second. The first
                // A gets index 0 and is removed, B is skipped and stays, and the second A gets
                // index 1 and is kept.
                val otherPositions = ArrayList<BaseCallLog>()
                var index = 0
                // index advances only for logs that are counted, so logs of other contacts neither
                // shift the position nor get removed here.
                for (baseCallLog in callLogs) {
                    if (contactId != null && baseCallLog.contactId != contactId.toLong()) {
                        continue
                    }
                    if (position != index) {
                        otherPositions.add(baseCallLog)
                    }
                    index++
                }
                for (baseCallLog in otherPositions) {
                    callLogs.remove(baseCallLog)
                }
            }
            // This runs after the position filter, which counted only this contact's logs, so the
            // picked log belongs to this contact.
            if (contactId != null) {
                // This also runs when callRecentOrder is absent, and then it simply keeps every
                // log of the given contact.
                val otherContacts = ArrayList<BaseCallLog>()
                for (baseCallLog in callLogs) {
                    if (baseCallLog.contactId != contactId.toLong()) {
                        otherContacts.add(baseCallLog)
                    }
                }
                for (baseCallLog in otherContacts) {
                    callLogs.remove(baseCallLog)
                }
            }
            Logger2.debug(
                "ContactWelnetixHelper",
                k_2.k("after execute, logType : ", logType, " , size = ").append(callLogs.size).toString()
            )
            // One map built from contactListModel is fetched once and handed to every CallLogInfo,
            // rather than queried per log.
            val contactMap = Single.fromCallable(TaskRunner(21, contactListModel) as java.util.concurrent.Callable<Any>).await() as ConcurrentHashMap<*, *>
            var count = 0
            // The count is checked after each add, so exactly limit entries are kept when enough
            // remain. A limit of 0 or below still yields one entry if any log is left.
            for (baseCallLog in callLogs) {
                callLogInfos.add(CallLogInfo(baseCallLog, telephonyModel, contactMap))
                count++
                if (count >= limit) {
                    break
                }
            }
        } else {
            callLogInfos = ArrayList()
            callLogInfos.add(CallLogInfo("PermissionDenied"))
        }
        // When every log was filtered out, the reply is the JSON of an empty list, not null.
        val json = jsonSerializer.toJson(callLogInfos)
        Logger2.secureDebug("ContactWelnetixHelper", "jsonString: $json")
        resultCallback.onComplete(json)
    }

    /**
     * Replies with a JSON list of ContactData for one speed-dial key. An assigned key gives its
     * contact, key 1 falls back to voicemail, and key 0 may give a marker entry; any other
     * unassigned key gives an empty list.
     */
    private fun fetchSpeedDialList(
        jsonSerializer: JsonSerializer,
        telephonyModel: TelephonyModel,
        speedDialModel: SpeedDialModel,
        simSlotModel: SimSlotModel,
        deviceModel: DeviceCapabilityModel
    ) {
        Logger2.debug("ContactWelnetixHelper", "ACTION_SPEEDDIAL : ")
        // The first bundle entry accepted by the predicate supplies the key, and the result is
        // null when no entry qualifies.
        val keyNumber = BixbyParamParser.toStringListMap(BixbyParamParser.getSerializableParams(bundle)).entries.stream()
            .filter(EntryPredicate(18)).findFirst().map(MapFunction(9)).orElse(null) as String?
        if (CommonUtils.logAndCheckEmpty("handleSpeedDial : keyNumber : ", keyNumber, "ContactWelnetixHelper", keyNumber)) {
            Logger2.debug("ContactWelnetixHelper", "NULL : callback.onComplete(null)")
            resultCallback.onComplete(null)
            return
        }
        val findContactOutputData = FindContactOutputData()
        val speedDialSource = Sources.create(CallbackAdapter(17, speedDialModel), 3)
        // The whole speed-dial list is awaited, and then any entry that FieldPredicate matches
        // against keyNumber is taken.
        val speedDialInfo = (BlockingList(speedDialSource, 1).await() as List<SpeedDialInfo>).stream()
            .filter(FieldPredicate(keyNumber, 2)).findAny().orElse(null)
        if (speedDialInfo != null) {
            val number = speedDialInfo.number
            LogFormatter.concatAndLog("number: ", number, "ContactWelnetixHelper")
            val contactId = speedDialInfo.contactId
            val displayName = speedDialInfo.displayName
            // Only the display name is filled in; the other name fields stay null.
            val nameInfos = NameInfos(displayName, null, null, null, null, null, null)
            val phoneInfos = ArrayList<PhoneInfo>()
            val type = speedDialInfo.type
            phoneInfos.add(PhoneInfo(type, number, null, true))
            val contactData = ContactData(
                contactId, nameInfos, null, null, null, phoneInfos, null, null, false, null, null, null, null
            )
            findContactOutputData.contactDataList.add(contactData)
        } else if (keyNumber!!.equals("1", ignoreCase = true)) {
            val isMobileCallAllowed: Boolean
            val voiceMailNumber: String?
            if ((simSlotModel as SimSlotModelImpl).isPreferredSimAlwaysAsk()) {
                Logger2.secureDebug("ContactWelnetixHelper", "speedDial : preferredSim always ask case::")
                val deviceCapabilityModel = deviceModel as DeviceCapabilityModelImpl
                isMobileCallAllowed = DialpadUtils.isMobileCallAllowed(0, deviceCapabilityModel.isTelephonyUnavailable())
                        || DialpadUtils.isMobileCallAllowed(1, deviceCapabilityModel.isTelephonyUnavailable())
                voiceMailNumber = null
            } else {
                val telephony = telephonyModel as TelephonyModelImpl
                // Otherwise only the preferred slot's subscription decides, and the same
                // subscription supplies the voicemail number.
                isMobileCallAllowed = DialpadUtils.isMobileCallAllowed(
                    telephony.getSlotSubscriptionId(),
                    (deviceModel as DeviceCapabilityModelImpl).isTelephonyUnavailable()
                )
                voiceMailNumber = telephony.getVoiceMailNumber2(telephony.getSlotSubscriptionId())
            }
            // Both conditions must hold; an empty or null voicemail number leaves the list empty.
            if (isMobileCallAllowed && !TextUtils.isEmpty(voiceMailNumber)) {
                val phoneInfos = ArrayList<PhoneInfo>()
                phoneInfos.add(PhoneInfo("", voiceMailNumber, null, true))
                Logger2.secureDebug("ContactWelnetixHelper", "speedDial : VoiceMailEnabled case::")
                val contactData = ContactData(
                    "VoiceMailNumber", null, null, null, null, phoneInfos, null, null, false, null, null, null, null
                )
                findContactOutputData.contactDataList.add(contactData)
            }
        } else if (keyNumber.equals("0", ignoreCase = true) && !CscFeatureUtil.isOpStyle1()) {
            Logger2.secureDebug("ContactWelnetixHelper", "speedDial : Non-Korean  ")
            val contactData = ContactData(
                "NoSpeedDialNumber0", null, null, null, null, null, null, null, false, null, null, null, null
            )
            findContactOutputData.contactDataList.add(contactData)
        }
        // The list may be empty, so the reply can be the JSON of an empty array.
        val json = jsonSerializer.toJson(findContactOutputData.contactDataList)
        Logger2.secureDebug("ContactWelnetixHelper", "jsonString : $json")
        resultCallback.onComplete(json)
    }

    /**
     * Opens the recording viewer for one call with auto-summary on and then reports success. An
     * empty parameter map returns with no reply, and a missing callIds reports failure.
     */
    private fun fetchRecord(paramParser: BixbyParamParser, callLogsModel: CallLogsModel) {
        Logger2.debug("ContactWelnetixHelper", "ACTION_SUMMARIZE_CALL_RECORDING : ")
        val stringListMap = BixbyParamParser.toStringListMap(BixbyParamParser.getSerializableParams(bundle))
        if (stringListMap.isEmpty()) {
            Logger2.debug("ContactWelnetixHelper", "handleSummarizeCallRecording,  : params/type cannot be null or empty.")
            return
        }
        val callIds = if (stringListMap["callIds"] != null) (stringListMap["callIds"] as List<*>)[0] as String? else null
        if (callIds == null) {
            Logger2.debug("ContactWelnetixHelper", "handleSummarizeCallRecording,  : callIds parameter is null")
            paramParser.resolveContactAction("failure", resultCallback)
            return
        }
        // callIds is read as a single numeric id here, with no splitting on ';' as deleteCallLog
        // does.
        val baseCallLog = Single.fromCallable(CallLogFetcher(callLogsModel, callIds.toLong(), 0)).await() as BaseCallLog?
        if (PhoneUtils.sDialerHelper == null) {
            PhoneUtils.sDialerHelper = CallLogHelperFactory.createFeatureHandler(
                app.variation.CarrierIds.getRegionCarrierId(), Logger2.getAppContext(), app.phone.AppServices(), false
            )
        }
        val callLogHelper = PhoneUtils.sDialerHelper
        // A group holding just the fetched log is bound as a row, so that the helper fills in
        // listActionData for the intent builder.
        val callLogGroup = CallLogGroup(false, false)
        callLogGroup.addCallLog(baseCallLog)
        val callLogViewItem = CallLogViewItem(callLogGroup)
        // init must come before bindCallLogRow, and binding must finish before listActionData is
        // read on the next line.
        callLogHelper.init()
        callLogHelper.bindCallLogRow(callLogViewItem, callLogGroup)
        val buildRecordViewerIntentWithHistory =
            PhoneUtils.buildRecordViewerIntentWithHistory(callLogViewItem.listActionData)
        buildRecordViewerIntentWithHistory.putExtra("autoSummary", true)
        // The start happens from the application context, which the platform accepts only when
        // FLAG_ACTIVITY_NEW_TASK is set.
        buildRecordViewerIntentWithHistory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Logger2.debug("ContactWelnetixHelper", "handleSummarizeCallRecording,  : startActivity")
        Logger2.getAppContext().startActivity(buildRecordViewerIntentWithHistory, null)
        // Success means the activity start was issued; it does not report on the summary itself.
        paramParser.resolveContactAction("success", resultCallback)
    }

    /**
     * Deletes the call logs named in callIds and reports success only if at least one row was
     * deleted. An empty parameter map or a missing callIds returns without a reply.
     */
    private fun deleteCallLog(paramParser: BixbyParamParser, callLogsModel: CallLogsModel) {
        Logger2.debug("ContactWelnetixHelper", "ACTION_DELETE_CALLLOG : ")
        val stringListMap = BixbyParamParser.toStringListMap(BixbyParamParser.getSerializableParams(bundle))
        if (stringListMap.isEmpty()) {
            Logger2.debug("ContactWelnetixHelper", "handleDeleteCallLog,  : params/type cannot be null or empty.")
            return
        }
        val callIds = if (stringListMap["callIds"] != null) (stringListMap["callIds"] as List<*>)[0] as String? else null
        if (callIds == null) {
            Logger2.debug("ContactWelnetixHelper", "handleDeleteCallLog,  : callIds parameter is null")
            return
        }
        // Ids are separated by ';': "12;15" yields two elements, each passed through MapFunction
        // before use.
        val ids = Arrays.stream(Pattern.compile(";").split(callIds)).map(MapFunction(10)).collect(Collectors.toList())
        // The dates of these logs are read and passed to observeCallLogDates, and that call is
        // awaited before the delete runs.
        val callLogDates = Single.fromCallable(CallLogDatesQuery(callLogsModel, ids)).await() as List<*>
        callLogsModel.observeCallLogDates(callLogDates).await()
        val deletedCount = Single.fromCallable(CallLogCallable(7, callLogsModel, ids, false)).await() as Int
        // The deleted count decides the status: deleting "12;15" when only one exists gives 1 and
        // success, while no match gives 0 and failure.
        paramParser.resolveContactAction(if (deletedCount > 0) "success" else "failure", resultCallback)
    }
}
