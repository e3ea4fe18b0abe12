/*
 * Wraps the call-log data sources in RxJava streams and decides whether two call logs may be shown
 * as one entry. Each query method hands its arguments and this model to a task object, and that
 * task runs each time the returned stream is subscribed. compareCallLogs checks a fixed series of
 * fields and returns the first difference it finds, or SAME when none is found. isContentChanged
 * settles number equality for both the group check and the number check. cmcEnabled is fixed at
 * construction and decides whether the CMC-device check runs at all.
 */
package calllog4

import calllog4.OneByOneMatchResult as InputMethodHolder
import calllog4.CallLogGroup as CallLogType
import calllog4.SimSlot as SimSlotType
import calllog4.FenvoTiaQuery as CallHistoryActionMode
import calllog4.CancelSignalTask as ButtonsLayout
import calllog4.CallLogDatesQuery as CallLogListTask
import android.os.CancellationSignal
import android.text.TextUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.Logger2
import app.calllog3.CallLogDataSource
import app.calllog.FenvoTiaSource
import app.contactdata.ContactDataCallable
import app.contacts.sync.ManagedSource
import app.geomodel.BlockedCallRepository as HistorySource
import app.lifecycle.Disposable
import model2.PackageModel
import app.settings.SuspendMarker
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import welnetix.search.WelnetixSearchDataSource
import app.calllog4.BaseCallLog
import com.samsung.android.dialtacts.model.data.CallLogCursor
import device.DeviceCapability
import dialer.contacts.ContactListDataSource
import app.dialer.data.DialerPreferenceModel as CompositeTaskRunner
import app.braravio.RallaTorDataSource as RallaTorModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps all thirteen constructor dependencies in public fields, so the task objects that receive
 * this model can reach them.
 */
open class CallLogsModel(dataStore: ButtonFrameMargin, cursorProvider: CallLogDataSource, contactHelper: FenvoTiaSource, featureSupplier: ContactListDataSource, observerHub: SuspendMarker, featureFlags: TelephonyListener, fileSystem: HistorySource, clock: WelnetixSearchDataSource, executor: CompositeTaskRunner, tracker: PackageModel, logTypeResolver: ManagedSource, simManager: DeviceCapability, callLogFilter: RallaTorModel) : Disposable {

    @JvmField val dataStore: ButtonFrameMargin
    @JvmField val cursorProvider: CallLogDataSource
    @JvmField val contactHelper: FenvoTiaSource
    @JvmField val featureSupplier: ContactListDataSource
    @JvmField val observerHub: SuspendMarker
    @JvmField val featureFlags: TelephonyListener
    @JvmField val fileSystem: HistorySource
    @JvmField val clock: WelnetixSearchDataSource
    @JvmField val executor: CompositeTaskRunner
    @JvmField val tracker: PackageModel
    @JvmField val logTypeResolver: ManagedSource
    @JvmField val simManager: DeviceCapability
    @JvmField val callLogFilter: RallaTorModel

    /**
     * Used as the log tag by dispose, deleteRecordings and updateBlockedByCallScreening.
     */
    @JvmField var tag: String = "CallLogsModel"
    /**
     * Copied from DeviceSpec's isTablet value once, in init. When it is false, compareCallLogs
     * never returns DIFF_CMC.
     */
    @JvmField val cmcEnabled: Boolean

    init {
        this.cmcEnabled = DeviceSpec.getInstance().isTablet
        this.dataStore = dataStore
        this.cursorProvider = cursorProvider
        this.contactHelper = contactHelper
        this.featureSupplier = featureSupplier
        this.observerHub = observerHub
        this.featureFlags = featureFlags
        this.fileSystem = fileSystem
        this.clock = clock
        this.executor = executor
        this.tracker = tracker
        this.logTypeResolver = logTypeResolver
        this.simManager = simManager
        this.callLogFilter = callLogFilter
    }

    /**
     * Builds the same loader as getCallLogGroup, but passes the query and true as the last flag.
     * Flowable.fromCallable emits the loader's single result and runs it again on every
     * subscription.
     */
    fun searchCallLogGroup(query: String?, simSlotType: SimSlotType, type: CallLogType, primaryFilter: Boolean, secondaryFilter: Boolean): Flowable<*> {
        val loader = CallLogGroupLoader(this, "searchCallLogGroup", query, simSlotType, type, primaryFilter, secondaryFilter, true)
        val bufferSize = Flowable.bufferSize()
        return Flowable.fromCallable(loader)
    }

    /**
     * Only writes a log line. It releases none of the held sources.
     */
    override fun dispose() {
        Logger2.info(this.tag, "dispose")
    }

    /**
     * The task gets the list and this model. Nothing runs until the Single is subscribed.
     */
    fun processLogs(list: List<*>): Single<*> {
        val task = CallLogListTask(list, this)
        return Single.fromCallable(task)
    }

    /**
     * Passes the type, this model and both bounds to ContactDataCallable, in that order, and runs
     * it on subscription.
     */
    fun queryLogsInRange(callLogType: CallLogType, startTime: Long, endTime: Long): Single<*> {
        val callable = ContactDataCallable(callLogType, this, startTime, endTime)
        return Single.fromCallable(callable)
    }

    fun getCallLogGroup(simSlotType: SimSlotType, type: CallLogType, primaryFilter: Boolean, secondaryFilter: Boolean): Flowable<*> {
        // Passes a null query and false as the last flag, where searchCallLogGroup passes a query
        // and true.
        val loader = CallLogGroupLoader(this, "getCallLogGroup", null, simSlotType, type, primaryFilter, secondaryFilter, false)
        val bufferSize = Flowable.bufferSize()
        return Flowable.fromCallable(loader)
    }

    fun queryLogsByName(name: String?, limit: Long?, offset: Int?): Flowable<*> {
        // A new signal is made for each call. The query task and the doFinally action share it, so
        // that action gets the same signal after completion, error or cancellation.
        val cancellationSignal = CancellationSignal()
        val countTask = CallHistoryActionMode(this, name, limit, offset, cancellationSignal)
        val bufferSize = Flowable.bufferSize()
        return Flowable.fromCallable(countTask).doFinally(ButtonsLayout(this, cancellationSignal, 0))
    }

    /**
     * Returns an ORDER BY clause. Only when the CSC code is "SKT" or "KTT" and isKoreanRoaming()
     * is true does it sort by _id alone. In every other case it sorts by date, with _id breaking
     * ties. The code comparison also works when getCscCode() returns null.
     */
    fun getSortOrder(): String {
        val code = CscFeatureUtil.getCscCode()
        return if ("SKT" == code || "KTT" == code) {
            // featureFlags must be a TelephonyModel here, or the cast throws.
            if ((this.featureFlags as TelephonyModel).isKoreanRoaming()) {
                "_id DESC"
            } else {
                "date DESC, _id DESC"
            }
        } else {
            "date DESC, _id DESC"
        }
    }

    /**
     * The checks run in a fixed order, so the result names only the first difference. For example,
     * two logs from different days give DIFF_DATE, even if their numbers also differ.
     */
    fun compareCallLogs(a: BaseCallLog, b: BaseCallLog): InputMethodHolder {
        var typeA = a.logType.toInt()
        var typeB = b.logType.toInt()

        // If either log is fake, the logs differ, and this comes before any other field is looked
        // at.
        if (a.isFakeCall || b.isFakeCall) {
            return InputMethodHolder.DIFF_FAKE_CALL
        }

        val timeA = a.date
        val timeB = b.date
        // One Calendar in the default time zone is reused for both dates. Logs at 23:59 and at
        // 00:01 the next day give DIFF_DATE, although they are two minutes apart.
        val cal = Calendar.getInstance()
        cal.setTimeInMillis(timeA)
        val yrA = cal.get(Calendar.YEAR)
        val moA = cal.get(Calendar.MONTH)
        val dayA = cal.get(5)

        cal.setTimeInMillis(timeB)
        val yrB = cal.get(Calendar.YEAR)
        val moB = cal.get(Calendar.MONTH)
        val dayB = cal.get(5)

        if (yrA != yrB || moA != moB || dayA != dayB) {
            return InputMethodHolder.DIFF_DATE
        }

        // Group logs differ when exactly one of them has a group list, or when both do and their
        // account or number content differs. Two empty lists fall through to the checks below.
        if ((a.groupCallLogList.isNotEmpty() && b.groupCallLogList.isEmpty()) || (a.groupCallLogList.isEmpty() && b.groupCallLogList.isNotEmpty()) || (a.groupCallLogList.isNotEmpty() && b.groupCallLogList.isNotEmpty() && (!TextUtils.equals(a.phoneAccountComponentName, b.phoneAccountComponentName) || isContentChanged(a, b)))) {
            return InputMethodHolder.DIFF_GROUP_CALL
        }

        if (!TextUtils.equals(a.phoneAccountComponentName, b.phoneAccountComponentName)) {
            return InputMethodHolder.DIFF_PHONE_ACCOUNT
        }

        if (a.stirShakenStatus != b.stirShakenStatus) {
            return InputMethodHolder.DIFF_STIR_SHAKEN_STATUS
        }

        if (a.rallaTorData.isSecure() != b.rallaTorData.isSecure()) {
            return InputMethodHolder.DIFF_SECURE
        }

        // This differs only when exactly one log has a secCMCDevice. Null and "" both count as
        // absent.
        if (this.cmcEnabled && ((a.secCMCDevice.isNullOrEmpty()) xor (b.secCMCDevice.isNullOrEmpty()))) {
            return InputMethodHolder.DIFF_CMC
        }

        // The logs differ when exactly one has a uuid, or when both have one but their cachedName
        // differs. The != comparison treats two null names as equal.
        if ((a.uuid.isNullOrEmpty() xor b.uuid.isNullOrEmpty()) || (!a.uuid.isNullOrEmpty() && !b.uuid.isNullOrEmpty() && a.cachedName != b.cachedName)) {
            return InputMethodHolder.DIFF_UNIFIED_CALL
        }

        if (isContentChanged(a, b)) {
            return InputMethodHolder.DIFF_NUMBER
        }

        // A log with no secIccId is identified by its phoneAccountId instead.
        var idA = a.secIccId
        if (idA == null) {
            idA = a.phoneAccountId
        }

        var idB = b.secIccId
        if (idB == null) {
            idB = b.phoneAccountId
        }

        // A null address becomes "", so the length test below picks the id branch for it.
        var addrA = a.phoneAccountAddress ?: ""
        var addrB = b.phoneAccountAddress ?: ""

        // With both account addresses present, the address and simCardId are compared. Otherwise
        // the iccid, or the account id when the iccid is null, is compared, and two nulls count as
        // equal only when simCardId also matches.
        val simDiff = if (addrA.length > 0 && addrB.length > 0) {
            addrA != addrB || a.simCardId != b.simCardId
        } else {
            !TextUtils.equals(idA, idB) || (idA == null && idB == null && a.simCardId != b.simCardId)
        }

        if (simDiff) {
            return InputMethodHolder.DIFF_SIM
        }

        // Presentation is compared as Int, so only the numeric value counts.
        if (a.numberPresentation.toInt() != b.numberPresentation.toInt()) {
            return InputMethodHolder.DIFF_PRESENTATION
        }

        // Log types are compared by their normalized group (100, 300 or 900)
        when (typeA) {
            // Values in none of these lists keep their value. So 400 against 400 matches, while
            // 400 against 100 gives DIFF_LOG_TYPE.
            100, 150, 500, 800, 1000, 1150, 1400, 1450 -> typeA = 100
            200, 300, 1250, 1300, 1600, 1650 -> typeA = 300
            900 -> typeA = 900
        }

        when (typeB) {
            100, 150, 500, 800, 1000, 1150, 1400, 1450 -> typeB = 100
            200, 300, 1250, 1300, 1600, 1650 -> typeB = 300
            900 -> typeB = 900
        }

        // For example, 150 and 1000 both become 100 and pass, but 150 against 200 becomes 100
        // against 300 and gives DIFF_LOG_TYPE.
        if (typeA != typeB) {
            return InputMethodHolder.DIFF_LOG_TYPE
        }

        // CNAP names are compared only when at least one log has no positive contactId. The
        // empty-check first lets null and "" match, which TextUtils.equals alone would not.
        val cnapDiff = if (a.contactId <= 0 || b.contactId <= 0) {
            if (a.cnapName.isNullOrEmpty() && b.cnapName.isNullOrEmpty()) {
                false
            } else {
                !TextUtils.equals(a.cnapName, b.cnapName)
            }
        } else {
            false
        }

        if (cnapDiff) {
            return InputMethodHolder.DIFF_CNAP
        }

        // The literal-first equals cannot throw on a null secCustom1. If either log is marked
        // "Chatbot", the two logs must carry the same secCustom2.
        if ("Chatbot".equals(b.secCustom1) || "Chatbot".equals(a.secCustom1)) {
            if (!TextUtils.equals(a.secCustom2, b.secCustom2)) {
                return InputMethodHolder.DIFF_CHATBOT
            }
        }

        when (typeA) {
            100, 150, 500, 800, 1000, 1150, 1400, 1450 -> typeA = 100
            200, 300, 1250, 1300, 1600, 1650 -> typeA = 300
            900 -> typeA = 900
        }

        // The log-type check has already passed, so typeB equals typeA here. Both being 300
        // returns SAME without looking at callType.
        if (typeA == 300) {
            when (typeB) {
                100, 150, 500, 800, 1000, 1150, 1400, 1450 -> typeB = 100
                200, 300, 1250, 1300, 1600, 1650 -> typeB = 300
                900 -> typeB = 900
            }
            if (typeB == 300) {
                return InputMethodHolder.SAME
            }
        }

        var callTypeA = a.callType
        var callTypeB = b.callType

        // 1250 is compared as 3 and 1300 as 5.
        if (callTypeA == 1250) callTypeA = 3 else if (callTypeA == 1300) callTypeA = 5
        if (callTypeB == 1250) callTypeB = 3 else if (callTypeB == 1300) callTypeB = 5

        // Call type 4 always counts as a different type
        var diffType = true
        if (callTypeA != 3 && callTypeA != 4) {
            when (callTypeA) {
                // For the listed values, the logs match only on an exact match. Any other
                // callTypeA matches when callTypeB is 1, 2, 1100, 1150 or 1200. For example,
                // A=1100 with B=1 gives SAME, but A=1 with B=5 gives DIFF_TYPE.
                5, 6, 7, 1400, 1450, 1500 -> if (callTypeA == callTypeB) diffType = false
                else -> if (callTypeB == 1 || callTypeB == 2 || callTypeB == 1100 || callTypeB == 1150 || callTypeB == 1200) diffType = false
            }
        } else {
            // Because of the mapping above, 3 against 1250 counts as equal here.
            if (callTypeA == 3 && callTypeA == callTypeB) diffType = false
        }

        return if (diffType) InputMethodHolder.DIFF_TYPE else InputMethodHolder.SAME
    }

    /**
     * Removes the stored call recordings of the calls made at the given dates (call dates, not
     * row ids: recordings are keyed by date). The rows with those dates that still hold a
     * sec_record get it cleared. Runs when subscribed; an empty list does nothing.
     */
    fun deleteRecordings(dates: List<Long>): Completable {
        return Completable.fromAction {
            if (dates.isEmpty()) return@fromAction
            // The Long values join into a numeric list. For example, [10, 20] gives "date IN
            // (10,20) AND sec_record IS NOT NULL".
            val selection = "date IN (" + dates.joinToString(",") + ") AND sec_record IS NOT NULL"
            // A null cursor ends the action without an error.
            val cursor = cursorProvider.getRecordFiles(selection) ?: return@fromAction
            val ids = ArrayList<Long>()
            try {
                // Each row holds the id first (see getRecordFiles' projection).
                while (cursor.cursor.moveToNext()) {
                    ids.add(cursor.cursor.getLong(0))
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.cursor.close()
            }
            // clearRecordFiles runs only when at least one row matched.
            if (ids.isNotEmpty()) {
                Logger2.debug(tag, "deleteRecordings count " + ids.size)
                cursorProvider.clearRecordFiles(ids)
            }
        }
    }

    /**
     * Writes the smart-call data just attached to the given logs (the blocked-call statistics look
     * it up for the logs of calls a screening app blocked) back into their rows' sec_rallator, by
     * id, so the spam counts can read its reputation level. A log without smart-call info is left
     * as it is. Emits the number of rows updated; a failed update counts 0. Runs when subscribed.
     */
    fun updateBlockedByCallScreening(logs: List<BaseCallLog>): Single<Int> {
        return Single.fromCallable {
            var updated = 0
            for (log in logs) {
                val rallaTorData = log.rallaTorData
                if (!rallaTorData.hasInfo()) continue
                val values = android.content.ContentValues()
                values.put("sec_rallator", rallaTorData.toString())
                try {
                    // The row is matched by _id through a selection argument, and update returns
                    // how many rows changed. A failure is caught for that log alone, so the loop
                    // goes on with the rest.
                    updated += cursorProvider.resolver.update(provider.uris.CallLogUris.allCallLogsUri, values, "_id = ?", arrayOf(log.callLogId.toString()))
                } catch (e: Exception) {
                    Logger2.error(e, tag, "updateBlockedByCallScreening failed for " + log.callLogId)
                }
            }
            Logger2.debug(tag, "updateBlockedByCallScreening updated " + updated)
            // This total is the value the Single emits.
            updated
        }
    }

    companion object {

        @JvmStatic
        fun isContentChanged(a: BaseCallLog, b: BaseCallLog): Boolean {
            if (!TextUtils.equals(a.postDialDigits, b.postDialDigits)) {
                return true
            }
            if (a.cachedNormalizedNumber != null && b.cachedNormalizedNumber != null &&
                TextUtils.equals(a.cachedNormalizedNumber, b.cachedNormalizedNumber)) {
                return false
            }
            if (a.formattedNumber != null && b.formattedNumber != null &&
                TextUtils.equals(a.formattedNumber, b.formattedNumber)) {
                return false
            }
            return !TextUtils.equals(a.number, b.number)
        }
    }
}

/** A log's smart-call data is secure when the provider marks the number verified (status 1), as the calllog7 twin reads it. */
private fun com.samsung.android.dialtacts.model.data.RallaTorData.isSecure(): Boolean = info?.verificationStatus == 1

/** The formatted number of a log is its cached formatted number. */
private val BaseCallLog.formattedNumber: String? get() = cachedFormattedNumber
