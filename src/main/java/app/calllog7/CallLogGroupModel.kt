package app.calllog7

import calllog4.CallLogsCommonModel as CallLogDataModel

import calllog4.OneByOneMatchResult
import calllog4.SimSlot
import calllog4.CallLogGroup as CallType
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import welnetix.search.WelnetixSearchDataSource
import app.calllog4.BaseCallLog
import app.calllogcount.CountType as FlowSource
import app.calldata.CallLogEntry
import app.calllog.FenvoTiaSource
import app.calllog3.CallLogDataSource
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.UserStateUtil
import app.contact.ContactEventListener
import app.contacts.ContactBackgroundTask
import app.contacts.list.TaskCallable
import dialer.contacts.ContactListDataSource
import app.device2.DeviceCapabilityApi
import app.dialer.data.DialerPreferenceModel
import app.feature.FeatureLifecycle
import app.geomodel.CountryCodeResolver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import app.rx.delayed.DelayedSource
import rxsource.DeferredSource
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import app.util4.ModelNameUtils
import analytics.tracker.NetworkHelper
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.util.CscFeatureUtil
import core.lifecycle.Disposable
import decorator.Decorator
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import model2.PackageModel

open class CallLogGroupModel(
    val groupCache: CallLogDataModel,
    val dataQuery: CallLogDataSource,
    val logLoader: FenvoTiaSource,
    private val contactListDataSource: ContactListDataSource,
    val contactsRepository: FeatureLifecycle,
    val simSlotChecker: CallStateObserver,
    val numberFormatter: CountryCodeResolver,
    val recordingStore: WelnetixSearchDataSource,
    val rallaTorStore: DialerPreferenceModel,
    val phoneAccountStore: PackageModel,
    val callTypeResolver: ContactEventListener,
    val voicemailStore: DeviceCapabilityApi,

): Disposable {

    @JvmField var tag: String = "CallLogsModel"
    private val cscVariant = DeviceSpecHolder.spec.isTablet

    // The names the recents presenter (calllog3.CallLogListPresenter), the controllers and the
    // calllog7 list read for the provider source, the contact source and the shared cache.
    val callLogSource: CallLogDataSource get() = dataQuery
    val contactSource: ContactListDataSource get() = contactListDataSource
    val commonModel: CallLogDataModel get() = groupCache

    /**
     * Create CallLog Group from Cursor
     */
    private fun buildGroup(cursor: DataCursor, networkHelper: NetworkHelper): BaseCallLog {
        val currentCallLog = cursor.typedData as BaseCallLog
        val currentGroupId = currentCallLog.groupCallId

        // Ungrouped logs and logs already pulled into an earlier group are returned unchanged.
        if (currentGroupId.isNullOrEmpty() || networkHelper.isMarked(currentCallLog.id)) {
            return currentCallLog
        }

        val groupList = CopyOnWriteArrayList<Any>()

        if (!networkHelper.isLoaded) {
            networkHelper.load()
        }
        // The !! throws if groupMap has no entry for this log's group key. This must run after
        // load().
        val groupedLogs = networkHelper.groupMap.value[NetworkHelper.getGroupKey(currentCallLog)]!!
        groupedLogs.forEach { log ->
            groupList.add(log)
            val logId = log.id
            if (!networkHelper.isLoaded) {
                networkHelper.load()
            }
            // Members are flagged in processedMap so that later cursor rows of the same group are
            // skipped by isMarked rather than being grouped again.
            networkHelper.processedMap.value[logId] = true
        }

        val groupCallLog = BaseCallLog().also {
            it.groupCallLogList = groupList
        }

        // The new group is merged into the shared cache before it is returned.
        groupCache.mergeGroupCallLog(groupCallLog)
        return groupCallLog
    }
    /**
     * Fills the display info of the given log items, sharing one lookup per number
     */
    fun updateDisplayInfo(list: ArrayList<CallLogEntry>, phoneId: Int) {
        // Keyed by displayName, so entries sharing a name reuse one lookup result. Only the first
        // such entry runs the lookup.
        val contactInfoMap = HashMap<String, BaseCallLog>()

        val countryIso = numberFormatter.countryIso

        // Only the first 35 items are resolved
        list.subList(0, list.size.coerceAtMost(35)).forEach {
            val name = it.displayName
            val callLog = contactInfoMap.getOrPut(name) {
                BaseCallLog().apply {
                    number = name
                    cachedNormalizedNumber = it.cachedNormalizedNumber
                    groupCache.run {
                        // Only the primary user gets the full lookup. Other users get just a
                        // number formatted for the current country.
                        if (UserStateUtil.isPrimaryUser()) {
                            enrichCallLog(this@apply, TIMESTAMP_NOT_SPECIFIED, phoneId)
                        } else {
                            cachedFormattedNumber = PhoneNumberUtils.formatNumber(it.displayName, countryIso)
                        }
                    }
                }
            }
            callLog.phoneAccountComponentName = it.normalizedNumber
            callLog.phoneAccountId = it.formattedNumber
            callLog.secIccId = it.countryIso
            groupCache.updateSimSlot(callLog)
            it.rawContactId = callLog.contactId
            it.cachedName = callLog.cachedName
            it.photoId = callLog.cachedPhotoUri
            it.lookupUri = callLog.displayNameSource
            it.callLogRef = callLog.ecidCallData
            it.cachedFormattedNumber = callLog.cachedFormattedNumber
            it.cachedNormalizedNumber = callLog.cachedNormalizedNumber
            it.cachedPhoneType = callLog.simCardIdForIcon
            // An existing phone label is kept; countryIso fills only a null or empty one.
            if (it.cachedPhoneLabel.isNullOrEmpty()) {
                it.cachedPhoneLabel = countryIso
            }
        }
    }

    /**
     * Compare old and new CallLog
     */
    fun compareCallLogs(oldCallLog: BaseCallLog, newCallLog: BaseCallLog): OneByOneMatchResult {
        // The checks run in a fixed order, and the first difference found is the strategy
        // returned. Reordering them changes which strategy wins when several fields differ.
        val oldType = oldCallLog.logType
        val newType = newCallLog.logType
        val oldDate = oldCallLog.date
        val newDate = newCallLog.date
        // Days are compared in the default time zone, not by elapsed time. A log at 23:59 and one
        // at 00:01 the next day give DIFF_DATE, while 00:01 and 23:59 on the same day do not.
        val calendar = Calendar.getInstance()

        calendar.timeInMillis = oldDate
        val oldYear = calendar.get(Calendar.YEAR)
        val oldMonth = calendar.get(Calendar.MONTH)
        val oldDay = calendar.get(Calendar.DAY_OF_MONTH)

        calendar.timeInMillis = newDate
        val newYear = calendar.get(Calendar.YEAR)
        val newMonth = calendar.get(Calendar.MONTH)
        val newDay = calendar.get(Calendar.DAY_OF_MONTH)

        // Early returns for major differences
        if (oldYear != newYear || oldMonth != newMonth || oldDay != newDay) {
            return OneByOneMatchResult.DIFF_DATE
        }
        // Check for group call changes
        if ((oldCallLog.groupCallLogList.isNotEmpty() && newCallLog.groupCallLogList.isEmpty()) ||
            (oldCallLog.groupCallLogList.isEmpty() && newCallLog.groupCallLogList.isNotEmpty()) ||
            (oldCallLog.groupCallLogList.isNotEmpty() && newCallLog.groupCallLogList.isNotEmpty() && (!TextUtils.equals(oldCallLog.phoneAccountComponentName, newCallLog.phoneAccountComponentName) || isNumberChanged(oldCallLog, newCallLog)))) {
            // The group flag changed, or both logs are grouped but their account or number
            // differs.
            return OneByOneMatchResult.DIFF_GROUP_CALL
        }
        // Check for phone account changes
        if (!TextUtils.equals(oldCallLog.phoneAccountComponentName, newCallLog.phoneAccountComponentName)) {
            return OneByOneMatchResult.DIFF_PHONE_ACCOUNT
        }
        // Check for STIR/SHAKEN status changes
        if (oldCallLog.stirShakenStatus != newCallLog.stirShakenStatus) {
            return OneByOneMatchResult.DIFF_STIR_SHAKEN_STATUS
        }
        // Check for secure call changes
        val oldRallaTorInfo = oldCallLog.rallaTorData.info
        // A null rallaTorInfo counts as not secure. Only verificationStatus 1 counts as secure.
        val oldSecure = oldRallaTorInfo != null && oldRallaTorInfo.verificationStatus == 1
        val newRallaTorInfo = newCallLog.rallaTorData.info
        val newSecure = newRallaTorInfo != null && newRallaTorInfo.verificationStatus == 1
        if (oldSecure != newSecure) {
            return OneByOneMatchResult.DIFF_SECURE
        }
        // Check for CMC device changes
        if (cscVariant) {
            val oldCMCDevice = oldCallLog.secCMCDevice
            val newCMCDevice = newCallLog.secCMCDevice
            // Only the presence of a CMC device is compared, not its value.
            if (oldCMCDevice.isNullOrEmpty() != newCMCDevice.isNullOrEmpty()) {
                return OneByOneMatchResult.DIFF_CMC
            }
        }
        // Check for number changes
        if (isNumberChanged(oldCallLog, newCallLog)) {
            return OneByOneMatchResult.DIFF_NUMBER
        }
        // Check for SIM changes
        val oldSim = oldCallLog.secIccId ?: oldCallLog.phoneAccountId
        val newSim = newCallLog.secIccId ?: newCallLog.phoneAccountId

        // A missing ICC id falls back to the phone account id. When both sides have neither, they
        // count as the same SIM only if simCardId also matches. TextUtils.equals alone would treat
        // the two nulls as equal.
        if (!TextUtils.equals(oldSim, newSim) || (oldSim == null && newSim == null && oldCallLog.simCardId != newCallLog.simCardId)) {
            return OneByOneMatchResult.DIFF_SIM
        }
        // Check for presentation changes
        if (oldCallLog.numberPresentation != newCallLog.numberPresentation) {
            return OneByOneMatchResult.DIFF_PRESENTATION
        }
        // Check for log type changes; related log types share one group
        fun getGroupType(type: Int): Int {
            return when (type) {
                100, 150, 500, 800, 1000, 1150, 1400, 1450 -> 100

                200, 300, 1250, 1300 -> 300

                900 -> 900
                else -> type
            }
        }
        val oldGroupType = getGroupType(oldType)
        val newGroupType = getGroupType(newType)

        return when {
            oldGroupType != newGroupType -> OneByOneMatchResult.DIFF_LOG_TYPE
            !TextUtils.equals(oldCallLog.cnapName, newCallLog.cnapName) -> OneByOneMatchResult.DIFF_CNAP
            ("Chatbot" == newCallLog.secCustom1 || "Chatbot" == oldCallLog.secCustom1) &&
                !TextUtils.equals(oldCallLog.secCustom2, newCallLog.secCustom2) -> OneByOneMatchResult.DIFF_CHATBOT

            // Both logs fall in group 300 here, so no raw type check is made.
            oldGroupType == 300 && newGroupType == 300 -> OneByOneMatchResult.SAME

            else -> {
                // Check for call type changes
                val oldRawType = oldCallLog.type
                val newRawType = newCallLog.type
                // 1250 and 1300 are folded to 3 and 5, so either form compares equal to its
                // counterpart.
                val oldCallType = when (oldRawType) {
                    1250 -> 3
                    1300 -> 5
                    else -> oldRawType
                }
                val newCallType = when (newRawType) {
                    1250 -> 3
                    1300 -> 5
                    else -> newRawType
                }
                // Old raw type 4 always counts as changed. The listed types must match exactly.
                // Any other old type is unchanged only when the new type is 1, 2, 1100, 1150 or
                // 1200.
                val isTypeChanged = when (oldCallType) {
                    4 -> true
                    3, 5, 6, 7, 1400, 1450, 1500 -> oldCallType != newCallType
                    else -> newCallType != 1 && newCallType != 2 && newCallType != 1100 &&
                        newCallType != 1150 && newCallType != 1200
                }
                if (isTypeChanged) {
                    OneByOneMatchResult.DIFF_TYPE
                } else {
                    OneByOneMatchResult.SAME
                }
            }
        }
    }

    private fun isNumberChanged(callLogA: BaseCallLog, callLogB: BaseCallLog): Boolean {
        return when {
            // Differing post-dial digits always mean a changed number. Equal non-null normalized
            // numbers, and then equal cached normalized numbers, mean unchanged. Otherwise the raw
            // numbers decide.
            !TextUtils.equals(callLogA.postDialDigits, callLogB.postDialDigits) -> true
            callLogA.normalizedNumber != null && callLogB.normalizedNumber != null &&
                TextUtils.equals(callLogA.normalizedNumber, callLogB.normalizedNumber) -> false
            callLogA.cachedNormalizedNumber != null && callLogB.cachedNormalizedNumber != null &&
                TextUtils.equals(callLogA.cachedNormalizedNumber, callLogB.cachedNormalizedNumber) -> false
            else -> !TextUtils.equals(callLogA.number, callLogB.number)
        }
    }

    override fun dispose() {
        Logger2.concatStringsThree(this.tag, "dispose")
    }

    fun queryGroupCallLogs(phoneNumberList: List<String>): CopyOnWriteArrayList<BaseCallLog> {
        val groupCallLogList = CopyOnWriteArrayList<BaseCallLog>()

        // Each number goes through sqlEscapeUnaryOperator before being joined into the IN list.
        val searchQuery =
            ModelNameUtils.concatThree("data2 IN (", phoneNumberList.joinToString(",") {
            sqlEscapeUnaryOperator(
                it
            )
        }, ")")
        val sortOrder = getSortOrder()

        val dataCursor = dataQuery.getCallLogs(searchQuery, null, sortOrder)
        dataCursor.use {
            // The !! throws if getCallLogs returned a null cursor.
            val cursor = it!!.cursor

            // One helper serves the whole cursor, so group marks made while reading earlier rows
            // apply to later rows.
            val networkHelper = NetworkHelper(it)
            while (cursor.moveToNext()) {
                val callLog: BaseCallLog = it.typedData as BaseCallLog

                if (isDuplicateInGroup(networkHelper, callLog)) continue
                groupCallLogList.add(buildGroup(it, networkHelper))
            }
            Logger2.concatStringsThree(this.tag, "getGroupCallLog count: ${cursor.count} group: ${groupCallLogList.size}")
        }
        return groupCallLogList
    }

    /**
     * The log the cursor's current row stands for, read the way queryGroupCallLogs reads each row:
     * null for a row folded into a group (a duplicate), the whole group for the row that keeps it,
     * else the row's own log. One helper must serve the whole cursor (see queryGroupCallLogs).
     * app.cursor.CallLogCursorSource reads its cursor through this.
     */
    fun readCallLog(cursor: DataCursor, networkHelper: NetworkHelper): BaseCallLog? {
        val callLog = cursor.typedData as BaseCallLog
        if (isDuplicateInGroup(networkHelper, callLog)) return null
        return buildGroup(cursor, networkHelper)
    }

    private fun isDuplicateInGroup(networkHelper: NetworkHelper, callLog: BaseCallLog): Boolean {
        if (networkHelper.isMarked(callLog.id)) return true
        if (callLog.groupCallId == null) return false

        if (!networkHelper.isLoaded) {
            networkHelper.load()
        }
        val groupData: List<BaseCallLog> = networkHelper.groupMap.value[NetworkHelper.getGroupKey(callLog)]!!

        // Only the last row of a group in groupMap is kept, and buildGroup then folds the whole
        // group into it. Every earlier member counts as a duplicate. An empty group list never
        // counts as one.
        return groupData.isNotEmpty() && callLog.id != groupData.last().id

    }

    fun getSortOrder(): String {
        val opStyle = CscFeatureUtil.getOpStyleVariation()

        // For these two op-style variations while roaming on the current PLMN, rows are ordered by
        // _id only. Otherwise date orders them, with _id breaking ties.
        return if ((opStyle == "SKT" || opStyle == "KTT") && (simSlotChecker as TelephonyModel).isKoreanRoaming()) {
            "_id DESC"
        } else {
            "date DESC, _id DESC"
        }
    }

    companion object {
        private const val TIMESTAMP_NOT_SPECIFIED = -1L

        /** The app's one call-log model (the one AppServices builds), for callers that hold no model set. */
        @JvmStatic
        fun getInstance(): CallLogGroupModel = app.phone.AppServices.shared.getCallLogModel()

        /**
         * Whether a grouping source skips this cursor row: a row already pulled into a group, or a
         * group member other than the group's last row (the one buildGroup folds the group into);
         * the same test as isDuplicateInGroup, for callers that hold no model.
         */
        @JvmStatic
        fun shouldSkipGroupLog(networkHelper: NetworkHelper, callLog: BaseCallLog): Boolean {
            if (networkHelper.isMarked(callLog.id)) return true
            if (callLog.groupCallId == null) return false
            if (!networkHelper.isLoaded) {
                networkHelper.load()
            }
            val groupData: List<BaseCallLog> = networkHelper.groupMap.value[NetworkHelper.getGroupKey(callLog)]!!
            return groupData.isNotEmpty() && callLog.id != groupData.last().id
        }
    }

    fun createFlow(flowSource: FlowSource): Single<Int> {
        val task = java.util.concurrent.Callable { countNewLogs(flowSource) }
        return Single.fromCallable(task)
    }

    /**
     * The number of new, unread entries of one kind, with the selections the new-log loaders use:
     * missed calls (types 3 and 1250), screened auto-pickup calls, and new voicemails (logtype 950,
     * Orange's own voicemail excluded).
     */
    private fun countNewLogs(countType: FlowSource): Int {
        val selection = when (countType) {
            FlowSource.MISSED_CALL -> "new = 1 AND (type = 3 OR type = 1250) AND is_read != 1"
            FlowSource.AUTO_CALL -> "new = 1 AND type = 1 AND sec_screen_call = 'screencall;autopickupreply' AND is_read != 1"
            FlowSource.VVM -> "new = 1 AND logtype = 950 AND is_read = 0 AND source_package NOT LIKE 'com.orange%'"
        }
        val count = dataQuery.getCallLogCount(selection)
        Logger2.d(tag, "countNewLogs $countType : $count")
        return count
    }


    fun getCallLogGroup(
        simSlotType: SimSlot,
        type: CallType,
        isExpanding: Boolean,
        isRefresh: Boolean,
    ): DelayedSource {
        val action = CallLogLoadTask(
            this,
            "getCallLogGroup",
            null,
            simSlotType,
            type,
            isExpanding,
            isRefresh,
            false
        )
        return DelayedSource(action, 0)
    }

    /** The presenter's name for getCallLogGroup. */
    fun loadCallLogGroups(
        simSlotType: SimSlot,
        type: CallType,
        isExpanding: Boolean,
        isRefresh: Boolean,
    ): DelayedSource = getCallLogGroup(simSlotType, type, isExpanding, isRefresh)

    /**
     * Writes the queued changed logs back through the shared cache when subscribed; emits the
     * number of rows updated (0 makes the callers reload the list).
     */
    fun updateCallLogEntries(logs: List<BaseCallLog>): Single<Int> =
        Single.fromCallable { groupCache.updateCallLogs(ArrayList(logs)) }

    /**
     * Refreshes one row's log (contact, formatted number, account, caller info) when subscribed and
     * emits it; the list's kind-0 grouping and FenvoTiaLoader's row refresh read it. -1 is the
     * emailHash the provider query passes (no contact lookup hash).
     */
    fun observeLog(log: app.calllog4.BaseCallLog): Single<app.calllog4.BaseCallLog> =
        Single.fromCallable { groupCache.updateCallLogInfo(-1, log) }

    fun searchCallLogGroup(
        query: String?,
        simSlotType: SimSlot,
        type: CallType,
        isExpanding: Boolean,
        isRefresh: Boolean,
    ): DelayedSource {
        // Unlike getCallLogGroup, this passes the query and sets the final flag to true.
        val action = CallLogLoadTask(
            this,
            "searchCallLogGroup",
            query,
            simSlotType,
            type,
            isExpanding,
            isRefresh,
            true
        )
        return DelayedSource(action, 0)

    }


    /*
     * calllog4.CallLogsModel is this model under another name. Its callers (Java ones
     * among them, reading fields) find its collaborators here under the names it gave them, each
     * the same object this model was built with (ServiceSupplier kind 17 passes them in the same
     * order as the older ProviderFactory kind did), and its members handing on to this model's.
     */
    @JvmField val dataStore: CallLogDataModel = groupCache
    @JvmField val callLogCache: CallLogDataModel = groupCache
    @JvmField val cursorProvider: CallLogDataSource = dataQuery
    @JvmField val repository: CallLogDataSource = dataQuery
    @JvmField val callLogDataSource: CallLogDataSource = dataQuery
    @JvmField val contactHelper: FenvoTiaSource = logLoader
    @JvmField val featureSupplier: ContactListDataSource = contactListDataSource
    @JvmField val observerHub: FeatureLifecycle = contactsRepository
    @JvmField val featureFlags: CallStateObserver = simSlotChecker
    @JvmField val fileSystem: CountryCodeResolver = numberFormatter
    @JvmField val clock: WelnetixSearchDataSource = recordingStore
    @JvmField val executor: DialerPreferenceModel = rallaTorStore
    @JvmField val tracker: PackageModel = phoneAccountStore
    @JvmField val logTypeResolver: ContactEventListener = callTypeResolver
    @JvmField val simManager: DeviceCapabilityApi = voicemailStore

    /** Writes the given logs back through the shared cache when subscribed (CallLogDatesQuery kind 1); emits the rows updated. */
    fun processLogs(list: List<*>): Single<*> = Single.fromCallable(calllog4.CallLogDatesQuery(list, this))

    /**
     * Counts the logs of one filter (all, or one blocked kind) between two times when subscribed
     * (ContactDataCallable's count form; start and end are epoch millis).
     */
    fun queryLogsInRange(callLogType: CallType, startTime: Long, endTime: Long): Single<*> =
        Single.fromCallable(app.contactdata.ContactDataCallable(callLogType, this, startTime, endTime))

    /**
     * Writes the smart-call data attached to the given logs into their rows' sec_rallator, by id
     * (bound), so the blocked-call statistics' spam counts can read its reputation level. A log
     * without smart-call info is left as it is; a failed update counts 0. Emits the rows updated.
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
                    updated += dataQuery.resolver.update(provider.uris.CallLogUris.allCallLogsUri, values, "_id = ?", arrayOf(log.callLogId.toString()))
                } catch (e: Exception) {
                    Logger2.error(e, tag, "updateBlockedByCallScreening failed for " + log.callLogId)
                }
            }
            Logger2.debug(tag, "updateBlockedByCallScreening updated " + updated)
            updated
        }
    }

    /** The cursor row's log with its whole group folded in (see buildGroup), under its callers' name. */
    fun buildGroupedLog(cursor: DataCursor, networkHelper: NetworkHelper): BaseCallLog = buildGroup(cursor, networkHelper)

    /**
     * The app-function search (CallRecordAppFunctions.findCallRecords): the call-log groups found by
     * the search query (searchCallLogGroup over every SIM and filter) for the name, or for the
     * number when no name is given. A number given also has to appear in the group's number, and a
     * call type given (CallLog.Calls types: 1 incoming, 2 outgoing, 3 missed, 4 voicemail,
     * 5 rejected, 6 blocked) keeps only the groups whose first log has it. Emits app.calllog4
     * CallLogGroup items. Assumed: the number is searched as text when no name is given.
     */
    fun searchCallLogs(name: String?, number: Long?, callType: Int?): Flowable<Any> {
        val query = if (!name.isNullOrEmpty()) name else number?.toString()
        return searchCallLogGroup(query, SimSlot.ALL, CallType.ALL, false, false).filter { group ->
            group is app.calllog4.CallLogGroup &&
                (callType == null || group.firstCallLog.callType == callType) &&
                (number == null || (group.firstCallLog.number ?: "").contains(number.toString()))
        }
    }

    /**
     * Removes the stored call recordings of the calls made at the given dates (call dates, not row
     * ids: recordings are keyed by date), before those rows are deleted: the rows with those dates
     * that still hold a sec_record get it cleared. Runs when subscribed; an empty list does nothing.
     * The same work as calllog4.CallLogsModel.deleteRecordings.
     */
    fun observeCallLogDates(dates: List<Long>): Completable {
        return Completable.fromAction {
            if (dates.isEmpty()) return@fromAction
            val selection = "date IN (" + dates.joinToString(",") + ") AND sec_record IS NOT NULL"
            val cursor = dataQuery.getRecordFiles(selection) ?: return@fromAction
            val ids = ArrayList<Long>()
            try {
                // Each row holds the id first (see getRecordFiles' projection).
                while (cursor.cursor.moveToNext()) {
                    ids.add(cursor.cursor.getLong(0))
                }
            } finally {
                cursor.cursor.close()
            }
            if (ids.isNotEmpty()) {
                Logger2.debug(tag, "observeCallLogDates recordings " + ids.size)
                dataQuery.clearRecordFiles(ids)
            }
        }
    }

    /**
     * Deletes the call-log rows of the given ids that still exist and returns the ids actually
     * removed (CallRecordAppFunctions: "only the ids the batch actually removed are returned"). The
     * ids are bound as parameters. The call assistant is told the deleted calls' creation times
     * (notifyDeleteCallLogs takes dates), read with the ids before the delete.
     */
    /**
     * Marks the calls of one number and call type (3 = missed) dated within [from, to] as handled
     * (read, no longer new) or, with handled false, as unread: the routine action "missed call
     * handled". The rows are picked by type and date range (bound as parameters) and the number is
     * compared as a phone number (PhoneNumberUtils.compare), so "+1 555 0100" matches "5550100".
     * Returns the number of rows updated.
     */
    fun markMissedCallAsRead(type: Int, handled: Boolean, number: String, from: Long, to: Long): Int {
        val uri = android.provider.CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL
        val ids = ArrayList<String>()
        dataQuery.resolver.query(uri, arrayOf("_id", "number"), "type = ? AND date BETWEEN ? AND ?",
            arrayOf(type.toString(), from.toString(), to.toString()), null)?.use { c ->
            while (c.moveToNext()) {
                if (PhoneNumberUtils.compare(number, c.getString(1))) ids.add(c.getString(0))
            }
        }
        if (ids.isEmpty()) return 0
        val values = android.content.ContentValues()
        if (handled) values.put(android.provider.CallLog.Calls.NEW, 0)
        values.put(android.provider.CallLog.Calls.IS_READ, if (handled) 1 else 0)
        val updated = dataQuery.resolver.update(uri, values, "_id IN (" + ids.joinToString(",") { "?" } + ")", ids.toTypedArray())
        Logger2.debug(tag, "markMissedCallAsRead type $type handled $handled updated $updated")
        return updated
    }

    fun removeCallLogsById(ids: List<Long>): Single<List<Long>> =
        Single.fromCallable(calllog4.CallLogBatchTask2(this, ids, 1)).map { removed -> removed.map { (it as Number).toLong() } }

}

/*
 * The calllog4 log under the names this model reads: the row id, and the provider's normalized
 * number (E.164 form; the cached normalized number is compared separately). Assumed: normalizedNumber = e164Number.
 */
internal val BaseCallLog.id: Long get() = callLogId
private val BaseCallLog.type: Int get() = callType
private val BaseCallLog.normalizedNumber: String? get() = e164Number

/*
 * The missed-call entry (app.calldata.CallLogEntry, filled by CallLogDataSource.toCallLogDetail)
 * under the names updateDisplayInfo writes the lookup result with, mapped to the fields the missed-call
 * list (MissedCallListTransform) reads: label is the contact name, number the formatted number, tag the
 * normalized number, subscriptionId the display-name source (20 wraps the name LTR), photoInfo the ECID
 * data, callType the SIM for the icon, simNumber the label line, photoUri the contact photo.
 */
private var CallLogEntry.cachedName: String?
    get() = label
    set(value) { label = value }
private var CallLogEntry.cachedFormattedNumber: String?
    get() = number
    set(value) { number = value }
private var CallLogEntry.cachedNormalizedNumber: String?
    get() = tag
    set(value) { tag = value }
private var CallLogEntry.lookupUri: Int
    get() = subscriptionId
    set(value) { subscriptionId = value }
private var CallLogEntry.callLogRef: com.samsung.android.dialtacts.model.data.AccountInfo?
    get() = photoInfo
    set(value) { photoInfo = value }
private var CallLogEntry.cachedPhoneType: Int
    get() = callType
    set(value) { callType = value }
private var CallLogEntry.cachedPhoneLabel: String?
    get() = simNumber
    set(value) { simNumber = value }
/** The contact's photo URI replaces the row URI only when the lookup found one. */
private var CallLogEntry.photoId: String?
    get() = photoUri?.toString()
    set(value) { if (!value.isNullOrEmpty()) photoUri = android.net.Uri.parse(value) }

/** Debug log of the tag and message (the model's own log line). */
private fun Logger2.concatStringsThree(tag: String, msg: String) = Logger2.d(tag, msg)

/** The number quoted for the IN list (SQL string literal). */
private fun sqlEscapeUnaryOperator(value: String): String = android.database.DatabaseUtils.sqlEscapeString(value)
