/*
 * Carries out one of two jobs, picked by kind, on whatever thread runs it. Kind 0 moves a
 * WorkManager job into the foreground: it checks that the work is still live, tells the foreground
 * processor, then starts the foreground service through an intent and settles the future. Any
 * other kind handles a voice-assistant capsule action named by key. It builds a ContactFilterState
 * from the app's model locators and reads the first value of each request parameter. It then runs
 * a call-log search, a speed-dial lookup, a recording summary, a call-log delete or a place
 * request. The outcome goes to the ResultCallback, as JSON or as "success"/"failure".
 */
package app.welnetix

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.samsung.android.sdk.bixby2.action.ResponseCallback as ResultCallback
import app.welnetix.capsule.CapsuleActionHandler
import app.calldata.BaseCallLog
import app.calldata.CallLogGroup
import app.calllog.locator.CallLogLocator
import app.calllog6.CallLogDeleteTask
import app.calllog7.CallLogLoadTask
import app.calllog7.CallLogModel
import calllog4.SimSlot as CallLogTypeFilter
import calllog4.CallLogGroup as CallType
import app.Logger2
import profile.ContactsDelegate
import app.contacts.list.ContactIdMapCallable
import app.contactdata.ContactListDataSource
import app.contacts.locator.ContactLocator
import app.device.info.DeviceInfo
import app.device.locator.DeviceLocator
import app.device2.DeviceCapabilityModelImpl
import app.functions.MappingFunction
import app.calendar.PermissionsUtil
import app.places.PlaceSearchRequest
import app.predicates.EntryPredicate
import app.dialer.data.PreferenceModel as PreferenceModelImpl
import app.preferences.locator.PreferenceLocator
import app.profile.ContactFilterState
import app.reactive.BlockingFirst
import app.reactive.factory.SourceFactory
import app.reactive.single.BlockingSingle
import app.recording.RecordingCallbacks
import app.recording.RecordingLauncher
import app.recording.factory.RecordingEngineFactory
import app.recording.item.RecordingItem
import app.settings.SettingsModelImpl
import app.settings.SettingsModels
import app.sim2.SimModel
import app.sim2.SimModel as SimModelImpl
import app.speeddial.data.SpeedDialModel
import app.factory2.ServiceFactory as ModelSupplier
import app.speeddial.filter.KeyMatcher
import app.speeddial.item.SpeedDialItem
import app.speeddial.locator.ModelCache
import app.speeddial.tasks.ModelTask
import app.regex.StringUtils as StringConcat
import app.text.LogChecks
import app.text.DebugLog
import app.util4.ModelNameUtils
import app.voicemail.VoiceMailUtils
import androidx.work.impl.foreground.SystemForegroundDispatcher
import androidx.work.impl.model.generationalId
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.ForegroundInfo
import androidx.work.impl.foreground.ForegroundProcessor
import androidx.work.impl.utils.WorkForegroundUpdater

import com.google.gson.Gson
import com.samsung.android.dialtacts.common.welnetix.model.WelnetixDate
import com.samsung.android.dialtacts.common.welnetix.model.CallLogInfo
import com.samsung.android.dialtacts.common.welnetix.model.ContactData
import com.samsung.android.dialtacts.common.welnetix.model.FindContactOutputData
import com.samsung.android.dialtacts.common.welnetix.model.NameInfos
import com.samsung.android.dialtacts.common.welnetix.model.PhoneInfo
import com.samsung.android.dialtacts.util.CscFeatureUtil
import com.samsung.android.sdk.bixby2.provider.CapsuleProvider

import java.time.LocalDate
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import java.util.stream.Collectors

// Splits like java.lang.String#split: the separator is a regex and trailing empty parts are dropped.
private fun splitParts(value: String, separator: String): Array<String> =
    Pattern.compile(separator).split(value)

/**
 * Runnable whose six fields change meaning with kind. For kind 0, owner is a WorkForegroundUpdater,
 * holder a SettableFuture, key the work UUID, data a ForegroundInfo and target a Context. For any
 * other kind, owner is a CapsuleProvider, holder a CapsuleActionHandler, key the action name, data
 * a Bundle or null, and target the ResultCallback.
 */
class ContactActionTask(
    @JvmField val owner: Any?,
    @JvmField val holder: Any?,
    @JvmField val key: Any?,
    @JvmField val data: Any?,
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Runnable {

    // Both branches return, so nothing runs after the when. Each kind relies on the five untyped
    // fields holding the types listed in the class comment, and a mismatch ends in a
    // ClassCastException.
    override fun run() {
        when (kind) {
            0 -> {
                // The future is settled on every path of this branch: set(null) on success or when
                // cancelled, and setException for any Throwable, including the
                // IllegalStateException below.
                val future = holder as SettableFuture<Any?>
                try {
                    // A cancelled future skips all foreground work, but set(null) below still
                    // runs.
                    if (!future.isCancelled) {
                        // The UUID's string form is the id used to look up the WorkSpec and to key
                        // the foreground processor.
                        val workId = (key as UUID).toString()
                        val updater = owner as WorkForegroundUpdater
                        // Reads the stored spec on the calling thread; a null result means no such
                        // work exists.
                        val workSpec = updater.workSpecDao.getWorkSpec(workId)
                        // Missing or finished work cannot be moved to the foreground. The
                        // exception is caught below and delivered through the future, not thrown
                        // to the caller of run.
                        if (workSpec == null || workSpec.state.isFinished()) {
                            throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                        }
                        // The processor is told first, then the service is started; both receive
                        // the same ForegroundInfo.
                        val foregroundInfo = data as ForegroundInfo
                        (updater.foregroundProcessor as ForegroundProcessor).startForeground(workId, foregroundInfo)
                        // The intent carries the spec's generational id, so the service acts on
                        // this run of the work.
                        val intent = SystemForegroundDispatcher.createStartForegroundIntent(
                            target as Context,
                            workSpec.generationalId(),
                            data as ForegroundInfo
                        )
                        (target as Context).startService(intent)
                    }
                    // Reached when the work was started in the foreground, or when the future was
                    // already cancelled.
                    future.set(null)
                } catch (e: Throwable) {
                    // Catches Throwable, not only Exception, so errors also reach whoever waits on
                    // the future.
                    future.setException(e)
                }
                // Ends the kind 0 path.
                return
            }
            else -> {
                // The helper supplies the Gson instance and sendResult, which several actions use
                // to answer the callback.
                val welnetixHelper = (holder as CapsuleActionHandler).helper
                // The provider's context is used only for the call-log permission check in the
                // FindCallLog action.
                val context = (owner as CapsuleProvider).context
                val contactListModel = ContactLocator.contactListModel()
                // The result is stored as the filter state's simModel, and the speed-dial branch
                // casts it to SimModel.
                val simModel = com.bumptech.glide.c_2.m()
                val settingsModel = SettingsModels.get()
                val callLogModel = CallLogLocator.callLogModel()
                // The speed-dial model is fetched once here and later wrapped in a ModelTask for
                // the speed-dial lookup.
                val speedDialModel = ModelCache.get(ModelSupplier(23)) as SpeedDialModel
                val preferenceModel = PreferenceLocator.preferenceModel()
                val deviceCapabilityModel = DeviceLocator.deviceCapabilityModel()
                val telephonyModel = DeviceLocator.telephonyModel()
                // Shared by the call-log and place actions, which read their models back from it.
                // It is disposed at the end of this branch whichever action ran.
                val filterState = ContactFilterState()
                filterState.contactListModel = contactListModel
                filterState.simModel = simModel
                filterState.settingsModel = settingsModel
                filterState.callLogModel = callLogModel
                filterState.speedDialModel = speedDialModel
                filterState.preferenceModel = preferenceModel
                filterState.deviceCapabilityModel = deviceCapabilityModel
                filterState.telephonyModel = telephonyModel
                val action = key as String
                // Maps the capsule action name to a branch index. Any unlisted name gives -1,
                // which matches no branch below, so the callback is never called and only dispose
                // runs.
                val actionIndex = when (action) {
                    "viv.dialer.FindCallLog" -> 0
                    "viv.dialer.SpeedDial" -> 1
                    "viv.dialer.SummarizeCallRecording" -> 2
                    "viv.dialer.DeleteCallLog" -> 3
                    "FindPlaceContact" -> 4
                    else -> -1
                }
                // The Bundle may be null; ContactsDelegate.getParams receives it unchanged in
                // every branch that reads parameters.
                val params = data as Bundle?
                val callback = target as ResultCallback
                // One Gson instance serializes the JSON answers of the FindCallLog, SpeedDial and
                // FindPlace actions.
                val gson = welnetixHelper.gson as Gson
                when (actionIndex) {
                    0 -> {
                        Logger2.info("ContactWelnetixHelper", "ACTION_FIND_CALLLOG : ")
                        // Parameters become a map from name to a list of values. Every branch
                        // takes only element 0 of a list.
                        val paramMap = ContactsDelegate.toMultiMap(ContactsDelegate.getParams(params))
                        // With no parameters the callback is not called on this path; only the
                        // info log is written.
                        if (paramMap.isEmpty()) {
                            Logger2.info("ContactWelnetixHelper", "handleFindCallLog,  : params/type cannot be null or empty.")
                        } else {
                            var searchTerm: String? = null
                            var callRecentType: String? = null
                            var callRecentOrder: String? = null
                            var searchDate: String? = null
                            var searchDateEnd: String? = null
                            var contactId: String? = null
                            var searchCount: String? = null
                            // Unknown keys are ignored, and a key given twice keeps only its first
                            // value. Any field not supplied stays null, and the defaults below
                            // apply.
                            for (entry in paramMap.entries) {
                                when (entry.key as String) {
                                    "searchDateEnd" -> searchDateEnd = (entry.value as List<*>)[0] as String?
                                    "searchDate" -> searchDate = (entry.value as List<*>)[0] as String?
                                    "searchTerm" -> searchTerm = (entry.value as List<*>)[0] as String?
                                    "contactId" -> contactId = (entry.value as List<*>)[0] as String?
                                    "callRecentOrder" -> callRecentOrder = (entry.value as List<*>)[0] as String?
                                    "callRecentType" -> callRecentType = (entry.value as List<*>)[0] as String?
                                    "searchCnt" -> searchCount = (entry.value as List<*>)[0] as String?
                                }
                            }
                            // Builds one debug line naming all seven parameters in order, with
                            // contactId appended last at the next log call.
                            val builder = ModelNameUtils.appendAll("handleFindCallLog :searchTerm : ", searchTerm,
                                ", callRecentType : ", callRecentType, ", callRecentOrder : ")
                            StringConcat.appendPairs(builder, callRecentOrder, ", searchDate : ", searchDate, " , searchDateEnd : ")
                            StringConcat.appendPairs(builder, searchDateEnd, ",searchCnt : ", searchCount, ", contactId : ")
                            Logger2.debug("ContactWelnetixHelper", builder.append(contactId).toString())
                            val callLogInfos: ArrayList<CallLogInfo>
                            // Without READ_CALL_LOG no query runs, and the answer is a one-element
                            // list holding a "PermissionDenied" CallLogInfo.
                            if (PermissionsUtil.hasPermission(context, "android.permission.READ_CALL_LOG")) {
                                if (callRecentType == null) {
                                    // "recent" is not a case in the type switch below, so a
                                    // missing type leaves callType at ALL.
                                    callRecentType = "recent"
                                }
                                // At most 2000 entries are returned by default. A non-numeric
                                // searchCnt makes parseInt throw NumberFormatException.
                                val maxCount = if (searchCount != null) Integer.parseInt(searchCount) else 2000
                                // Logs the type after the "recent" default, so the logged value is
                                // never null.
                                Logger2.info("ContactWelnetixHelper", "execute, logType : " + callRecentType)
                                var callType = CallType.ALL
                                // Lower-casing with Locale.US makes the match case-insensitive on
                                // any device locale, so "MissedLog" selects MISSED_CALL. Any value
                                // not listed keeps ALL.
                                when (callRecentType.lowercase(Locale.US)) {
                                    "receivedlog", "acceptedlog" -> callType = CallType.INCOMING
                                    "voicelog" -> callType = CallType.VOICE_CALL
                                    "dialledlog", "outgoing" -> callType = CallType.OUTGOING
                                    "voicemaillog" -> callType = CallType.VOICEMAIL
                                    "videolog" -> callType = CallType.VIDEO_CALL
                                    "missedlog" -> callType = CallType.MISSED_CALL
                                    "rejectedlog" -> callType = CallType.REJECT_CALL
                                }
                                // Filled only after all filters ran. Entries are added in the
                                // order the surviving logs appear.
                                callLogInfos = ArrayList()
                                // No SIM restriction is applied; the slot filter is always ALL
                                // here.
                                val typeFilter = CallLogTypeFilter.ALL
                                // The settings flag is passed as the last argument of the call-log
                                // query.
                                val enabled = (filterState.settingsModel as SettingsModelImpl).isEnabled()
                                val callLogSource = (filterState.callLogModel as CallLogModel)
                                    .getCallLogs(searchTerm, typeFilter, callType, false, enabled)
                                // The value obtained from BlockingFirst is treated as a list of
                                // CallLogGroup. Its groups are flattened below into one working
                                // list.
                                val groups = BlockingFirst(callLogSource, 1).get() as List<*>
                                val callLogs = ArrayList<BaseCallLog>()
                                for (group in groups) {
                                    // Every log of every group is kept in group order. All later
                                    // filters and the order filter's positions work on this flat
                                    // list.
                                    callLogs.addAll((group as CallLogGroup).getCallLogs())
                                }
                                // The single-date filter runs only when the range filter was not applied.
                                var rangeApplied = false
                                // The range filter needs both bounds. With only searchDate, the
                                // single-date filter below runs instead.
                                if (searchDate != null && searchDateEnd != null) {
                                    // Both bounds use "day,month,year" with comma separators; only
                                    // the end is checked for at least three parts.
                                    val endParts = splitParts(searchDateEnd, ",")
                                    // If searchDateEnd has three parts but searchDate has fewer,
                                    // indexing startValues throws.
                                    if (endParts.size >= 3) {
                                        val toRemove = ArrayList<BaseCallLog>()
                                        for (callLog in callLogs) {
                                            // The stored date is in epoch milliseconds and is
                                            // turned into a calendar day in the device's default
                                            // time zone.
                                            val date = callLog.date
                                            val calendar = Calendar.getInstance()
                                            calendar.timeInMillis = date
                                            val year = calendar.get(Calendar.YEAR)
                                            // Calendar months start at 0 and LocalDate months at
                                            // 1, so without the +1 every call would land one month
                                            // early.
                                            val month = calendar.get(Calendar.MONTH) + 1
                                            val day = calendar.get(Calendar.DAY_OF_MONTH)
                                            val welnetixDate = WelnetixDate(year, month, day)
                                            // Both bounds are re-parsed for each log; the values
                                            // are the same on every pass.
                                            val startValues = splitParts(searchDate, ",")
                                            val endValues = splitParts(searchDateEnd, ",")
                                            // Parts are read as day, month, year, so a part such
                                            // as "5" is parsed as the day.
                                            val startDay = Integer.parseInt(startValues[0])
                                            val startMonth = Integer.parseInt(startValues[1])
                                            val startDate = LocalDate.of(Integer.parseInt(startValues[2]), startMonth, startDay)
                                            val endDay = Integer.parseInt(endValues[0])
                                            val endMonth = Integer.parseInt(endValues[1])
                                            // A bad day or month value, such as a month of 13,
                                            // makes LocalDate.of throw DateTimeException.
                                            val endDate = LocalDate.of(Integer.parseInt(endValues[2]), endMonth, endDay)
                                            val callDate = LocalDate.of(welnetixDate.year, welnetixDate.month, welnetixDate.day)
                                            // Both bounds are inclusive. For example, with the
                                            // start on day 5 and the end on day 12 of one month,
                                            // calls on day 5, 9 and 12 are kept and a call on day
                                            // 13 is removed.
                                            if (callDate.isBefore(startDate) || callDate.isAfter(endDate)) {
                                                toRemove.add(callLog)
                                            }
                                        }
                                        // Removal waits until iteration ends, because removing
                                        // from an ArrayList inside its for-each loop throws
                                        // ConcurrentModificationException. The same pattern is
                                        // used by every later filter.
                                        for (callLog in toRemove) {
                                            callLogs.remove(callLog)
                                        }
                                        // Marks the range as done so the single-date filter below
                                        // is skipped.
                                        rangeApplied = true
                                    } else {
                                        // With an end value of fewer than three parts, only the
                                        // size is logged. rangeApplied stays false, so the
                                        // single-date filter then runs on searchDate alone.
                                        DebugLog.logSize(StringBuilder("length is less : size = "), endParts.size,
                                            "ContactWelnetixHelper")
                                    }
                                }
                                // Keeps only logs whose calendar day equals searchDate exactly.
                                if (!rangeApplied && searchDate != null) {
                                    // dateParts is in the same "day,month,year" order as the range
                                    // filter.
                                    val dateParts = splitParts(searchDate, ",")
                                    val toRemove = ArrayList<BaseCallLog>()
                                    for (callLog in callLogs) {
                                        val date = callLog.date
                                        val calendar = Calendar.getInstance()
                                        calendar.timeInMillis = date
                                        val year = calendar.get(Calendar.YEAR)
                                        val month = calendar.get(Calendar.MONTH) + 1
                                        val day = calendar.get(Calendar.DAY_OF_MONTH)
                                        val welnetixDate = WelnetixDate(year, month, day)
                                        // The comparison is on text: each part must read exactly
                                        // as Int.toString writes it. For example, "5" matches day
                                        // 5 but "05" does not.
                                        if (welnetixDate.day.toString().equals(dateParts[0], ignoreCase = true)
                                            && welnetixDate.month.toString().equals(dateParts[1], ignoreCase = true)
                                            && welnetixDate.year.toString().equals(dateParts[2], ignoreCase = true)) {
                                            continue
                                        }
                                        toRemove.add(callLog)
                                    }
                                    for (callLog in toRemove) {
                                        callLogs.remove(callLog)
                                    }
                                }
                                // A missing callRecentOrder skips this filter and keeps every log
                                // left by the date filters.
                                if (callRecentOrder != null) {
                                    // "Latest", "Second" and "Third" keep only the entry at
                                    // position 0, 1 or 2 of the list left after the date filters,
                                    // counting only this contact's logs when contactId is given.
                                    // For example, with five logs and "Second", only the second
                                    // log remains. Any other order value gives -1, and every log
                                    // is removed.
                                    val orderIndex = if ("Latest".equals(callRecentOrder, ignoreCase = true)) 0
                                        else if ("Second".equals(callRecentOrder, ignoreCase = true)) 1
                                        else if ("Third".equals(callRecentOrder, ignoreCase = true)) 2 else -1
                                    // Holds the logs to drop, removed after the loop as above.
                                    val toRemove = ArrayList<BaseCallLog>()
                                    var position = 0
                                    for (callLog in callLogs) {
                                        // When contactId is given, other contacts' logs are
                                        // skipped without advancing position. A non-numeric
                                        // contactId makes toLong throw NumberFormatException.
                                        if (contactId != null && callLog.contactId != contactId.toLong()) {
                                            continue
                                        }
                                        // Every counted log except the one at orderIndex is queued
                                        // for removal.
                                        if (orderIndex != position) {
                                            toRemove.add(callLog)
                                        }
                                        // position advances only for counted logs, so it numbers
                                        // this contact's logs when contactId is set.
                                        position++
                                    }
                                    for (callLog in toRemove) {
                                        callLogs.remove(callLog)
                                    }
                                }
                                // Runs after the order filter, which counted only this contact's
                                // logs, so the picked log belongs to this contact.
                                if (contactId != null) {
                                    // Drops the other contacts' logs that the order filter
                                    // skipped.
                                    val toRemove = ArrayList<BaseCallLog>()
                                    for (callLog in callLogs) {
                                        // Matches on the numeric contact id stored in each log.
                                        if (callLog.contactId != contactId.toLong()) {
                                            toRemove.add(callLog)
                                        }
                                    }
                                    for (callLog in toRemove) {
                                        callLogs.remove(callLog)
                                    }
                                }
                                // Logs how many logs survived all filters, before the maxCount cap
                                // applies.
                                Logger2.info("ContactWelnetixHelper",
                                    StringConcat.startBuilder("after execute, logType : ", callRecentType, " , size = ")
                                        .append(callLogs.size).toString())
                                val listModel = filterState.contactListModel as ContactListDataSource
                                // The contact map is fetched once and shared by every CallLogInfo
                                // built below.
                                val contactMap = BlockingSingle(ContactIdMapCallable(listModel), 2).get() as ConcurrentHashMap<*, *>
                                var added = 0
                                // The check comes after each add, so the loop stops when added
                                // reaches maxCount. For example, with searchCnt "3" and ten logs,
                                // three entries are built.
                                for (callLog in callLogs) {
                                    val sims = filterState.simModel as SimModel
                                    callLogInfos.add(CallLogInfo(callLog, sims, contactMap))
                                    added++
                                    if (added >= maxCount) {
                                        break
                                    }
                                }
                            } else {
                                // This one-element list is the whole answer when the permission is
                                // missing.
                                callLogInfos = ArrayList()
                                callLogInfos.add(CallLogInfo("PermissionDenied"))
                            }
                            // Both the permission path and the query path reach the callback
                            // through this same serialization.
                            val json = gson.toJson(callLogInfos)
                            Logger2.debug("ContactWelnetixHelper", "jsonString: " + json)
                            callback.onComplete(json)
                        }
                    }
                    1 -> {
                        Logger2.info("ContactWelnetixHelper", "ACTION_SPEEDDIAL : ")
                        // Takes the first parameter entry accepted by EntryPredicate(4), maps it
                        // with MappingFunction(20), and yields null when none is found.
                        val keyNumber = ContactsDelegate.toMultiMap(ContactsDelegate.getParams(params)).entries.stream()
                            .filter(EntryPredicate(4))
                            .findFirst().map(MappingFunction(20)).orElse(null) as String?
                        if (LogChecks.logAndCheckEmpty("handleSpeedDial : keyNumber : ", keyNumber, "ContactWelnetixHelper", keyNumber)) {
                            Logger2.info("ContactWelnetixHelper", "NULL : callback.onComplete(null)")
                            callback.onComplete(null)
                        } else {
                            // Collects at most one ContactData; the branches below add one or
                            // none.
                            val outputData = FindContactOutputData()
                            // The speed-dial list comes from the model through a ModelTask, and
                            // the value from BlockingFirst is read as a list.
                            val speedDialSource = SourceFactory.create(ModelTask(22, speedDialModel), 3)
                            // findAny picks one item that KeyMatcher accepts for this key. A
                            // stored entry takes priority over the voicemail and "0" fallbacks
                            // below.
                            val speedDialItem = (BlockingFirst(speedDialSource, 1).get() as List<Any?>).stream()
                                .filter(KeyMatcher(keyNumber, 5))
                                .findAny().orElse(null) as SpeedDialItem?
                            if (speedDialItem != null) {
                                val number = speedDialItem.number
                                Logger2.verbose("ContactWelnetixHelper", "number: " + number)
                                val displayName = speedDialItem.displayName
                                // Only the display name is filled; the six other name fields are
                                // null.
                                val nameInfos = NameInfos(displayName, null, null, null, null, null, null)
                                val phoneInfos = ArrayList<PhoneInfo>()
                                val isDefault = java.lang.Boolean.TRUE
                                val phoneType = speedDialItem.phoneType
                                // The stored number is returned as a single phone entry marked as
                                // the default.
                                phoneInfos.add(PhoneInfo(phoneType, number, null, isDefault))
                                val itemContactId = speedDialItem.contactId
                                // The contact id from the speed-dial item is the only id sent; all
                                // optional fields stay null and the boolean flag is false.
                                val contactData = ContactData(itemContactId, nameInfos, null, null, null, phoneInfos, null, null,
                                    false, null, null, null, null)
                                outputData.contactDataList.add(contactData)
                            } else if (keyNumber.equals("1", ignoreCase = true)) {
                                val voiceMailEnabled: Boolean
                                val voiceMailNumber: String?
                                if ((preferenceModel as PreferenceModelImpl).isAlwaysAskSim()) {
                                    Logger2.debug("ContactWelnetixHelper", "speedDial : preferredSim always ask case::")
                                    val capabilities = deviceCapabilityModel as DeviceCapabilityModelImpl
                                    voiceMailEnabled = VoiceMailUtils.isVoiceMailEnabled(0, capabilities.getSimInfo())
                                        || VoiceMailUtils.isVoiceMailEnabled(1, capabilities.getSimInfo())
                                    voiceMailNumber = null
                                } else {
                                    // Without always-ask, voicemail is checked on the current slot
                                    // only, and that slot's voicemail number is read.
                                    val sims = simModel as SimModelImpl
                                    voiceMailEnabled = VoiceMailUtils.isVoiceMailEnabled(sims.getCurrentSlot(),
                                        (deviceCapabilityModel as DeviceCapabilityModelImpl).getSimInfo())
                                    voiceMailNumber = sims.getVoiceMailNumber(sims.getCurrentSlot())
                                }
                                // Both conditions are needed: an enabled voicemail with an empty
                                // number adds nothing.
                                if (voiceMailEnabled && !TextUtils.isEmpty(voiceMailNumber)) {
                                    val phoneInfos = ArrayList<PhoneInfo>()
                                    val isDefault = java.lang.Boolean.TRUE
                                    // The phone type is an empty string and the id is the fixed
                                    // marker "VoiceMailNumber".
                                    phoneInfos.add(PhoneInfo("", voiceMailNumber, null, isDefault))
                                    Logger2.debug("ContactWelnetixHelper", "speedDial : VoiceMailEnabled case::")
                                    val contactData = ContactData("VoiceMailNumber", null, null, null, null,
                                        phoneInfos, null, null, false, null, null, null, null)
                                    outputData.contactDataList.add(contactData)
                                }
                            } else if (keyNumber.equals("0", ignoreCase = true) && !CscFeatureUtil.isOpStyleKOR()) {
                                Logger2.debug("ContactWelnetixHelper", "speedDial : Non-Korean  ")
                                val contactData = ContactData("NoSpeedDialNumber0", null, null, null, null,
                                    null, null, null, false, null, null, null, null)
                                outputData.contactDataList.add(contactData)
                            }
                            // Only contactDataList is serialized, not the whole output object.
                            val json = gson.toJson(outputData.contactDataList)
                            Logger2.debug("ContactWelnetixHelper", "jsonString : " + json)
                            callback.onComplete(json)
                        }
                    }
                    2 -> {
                        Logger2.info("ContactWelnetixHelper", "ACTION_SUMMARIZE_CALL_RECORDING : ")
                        // The recording action needs parameters; with none, the callback is not
                        // called on this path.
                        val paramMap = ContactsDelegate.toMultiMap(ContactsDelegate.getParams(params))
                        if (paramMap.isEmpty()) {
                            Logger2.info("ContactWelnetixHelper",
                                "handleSummarizeCallRecording,  : params/type cannot be null or empty.")
                        } else {
                            // Only the first "callIds" value is used. It must hold a single
                            // numeric id, since it is parsed as one Long below.
                            val callIds: String? = if (paramMap["callIds"] != null) {
                                (paramMap["callIds"] as List<*>)[0] as String?
                            } else {
                                null
                            }
                            if (callIds == null) {
                                Logger2.info("ContactWelnetixHelper",
                                    "handleSummarizeCallRecording,  : callIds parameter is null")
                                // A missing id is answered with "failure" through the helper.
                                welnetixHelper.sendResult("failure", callback)
                            } else {
                                // A non-numeric value makes toLong throw NumberFormatException
                                // before anything loads.
                                val callId = callIds.toLong()
                                val loadTask = CallLogLoadTask(callLogModel, callId, 1)
                                // The loaded log is read as a BaseCallLog and wrapped in a fresh
                                // one-item group for the recording engine.
                                val callLog = BlockingSingle(loadTask, 2).get() as BaseCallLog
                                // The engine is created once and kept in RecordingLauncher.engine,
                                // so later summary requests reuse it.
                                if (RecordingLauncher.engine == null) {
                                    val mode = DeviceInfo.getMode()
                                    val appContext = Logger2.getAppContext()
                                    RecordingLauncher.engine = RecordingEngineFactory.create(mode, RecordingCallbacks(), appContext, false)
                                }
                                val engine = RecordingLauncher.engine
                                val group = CallLogGroup(false, false)
                                group.add(callLog)
                                val item = RecordingItem(group)
                                // reset comes before prepare, so the engine holds only this call's
                                // recording item.
                                engine.reset()
                                engine.prepare(item, group)
                                // The summary intent is keyed by the new item's id, and the
                                // "autoSummary" extra is set to true.
                                val intent = RecordingLauncher.createSummaryIntent(item.itemId)
                                intent.putExtra("autoSummary", true)
                                Logger2.info("ContactWelnetixHelper", "handleSummarizeCallRecording,  : startActivity")
                                Logger2.getAppContext().startActivity(intent, null)
                                // "success" is sent once the activity start call returns, not when
                                // any summary is produced.
                                welnetixHelper.sendResult("success", callback)
                            }
                        }
                    }
                    3 -> {
                        Logger2.info("ContactWelnetixHelper", "ACTION_DELETE_CALLLOG : ")
                        val paramMap = ContactsDelegate.toMultiMap(ContactsDelegate.getParams(params))
                        if (paramMap.isEmpty()) {
                            Logger2.info("ContactWelnetixHelper",
                                "handleDeleteCallLog,  : params/type cannot be null or empty.")
                        } else {
                            // As in the recording action, only the first "callIds" value is read.
                            val callIds: String? = if (paramMap["callIds"] != null) {
                                (paramMap["callIds"] as List<*>)[0] as String?
                            } else {
                                null
                            }
                            // A missing id is only logged, and the callback is not called on this
                            // path.
                            if (callIds == null) {
                                Logger2.info("ContactWelnetixHelper",
                                    "handleDeleteCallLog,  : callIds parameter is null")
                            } else {
                                // Ids are separated by semicolons, with the separator read as a
                                // regex, and each part is converted by MappingFunction(21). For
                                // example, "12;15;" splits into "12" and "15", since the trailing
                                // empty part is dropped.
                                val ids: List<Any?> = Arrays.stream(splitParts(callIds, ";")).map(MappingFunction(21))
                                    .collect(Collectors.toList())
                                // The result of the delete task is read as an Int count.
                                val deleteTask = CallLogDeleteTask(callLogModel, ids, 0)
                                // "success" when the count is above zero, so deleting even one of
                                // several ids counts as success; a count of zero gives "failure".
                                welnetixHelper.sendResult(
                                    if ((BlockingSingle(deleteTask, 2).get() as Int) > 0) "success" else "failure",
                                    callback
                                )
                            }
                        }
                    }
                    4 -> {
                        Logger2.info("ContactWelnetixHelper", "ACTION_FIND_PLACE : ")
                        val paramMap = ContactsDelegate.toMultiMap(ContactsDelegate.getParams(params))
                        // With no parameters the callback is not called on this path.
                        if (paramMap.isEmpty()) {
                            Logger2.info("ContactWelnetixHelper",
                                "handleFindPlace,  : params/type cannot be null or empty.")
                        } else {
                            var searchTerm: String? = null
                            // The request allows 20 results unless maxCount is given.
                            var maxCount = 20
                            var lat: String? = null
                            var lng: String? = null
                            for (entry in paramMap.entries) {
                                when (entry.key as String) {
                                    "searchTerm" -> searchTerm = (entry.value as List<*>)[0] as String?
                                    "lat" -> lat = (entry.value as List<*>)[0] as String?
                                    "lng" -> lng = (entry.value as List<*>)[0] as String?
                                    "maxCount" -> maxCount = Integer.parseInt((entry.value as List<*>)[0] as String?)
                                }
                            }
                            // lat and lng stay strings and may be null; they are passed to the
                            // request unparsed.
                            Logger2.debug("ContactWelnetixHelper",
                                ModelNameUtils.appendWithInt(maxCount, "handleFindPlace :searchTerm : ", searchTerm,
                                    ", maxCount : ", ", lat : ").append(lat).append(", lng : ").append(lng).toString())
                            // The callback receives Gson's serialization of the PlaceSearchRequest
                            // built from the four values and filterState.
                            val json = gson.toJson(PlaceSearchRequest(searchTerm, maxCount, lat, lng, filterState))
                            Logger2.debug("ContactWelnetixHelper", "jsonString: " + json)
                            callback.onComplete(json)
                        }
                    }
                }
                // Runs after whichever action branch completed, including when the action name
                // matched none.
                filterState.dispose()
                return
            }
        }
    }
}
