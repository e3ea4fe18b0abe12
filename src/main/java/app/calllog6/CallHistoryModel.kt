/*
 * Builds SQL selection strings for the call log provider and reads call log rows through the
 * CallLogDataSource, folding rows that share a group call id into one group entry. Group entries
 * are keyed by phone account component name followed by group call id, both in getGroupCallLog and
 * in resolveGroupCall, so lookups in groupCallMap rely on that same key. getGroupCallLog is the
 * shared grouping path used by resolveGroupCall, getCallLogWithId and getGroupCallLogWithId.
 * Several methods return nothing and instead write flags or a tag onto the BaseCallLog they are
 * given.
 */
package app.calllog6

import android.database.DatabaseUtils
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.calllog.util.AppUtils
import app.calllog3.CallLogDataSource
import app.calllog3.CallLogQueries
import app.calllog3.CallLogsBundle
import app.calllog4.BaseCallLog
import app.common.SearchTask
import app.content.holder.ContentResolverHolder
import app.contacts5.PrimaryRepository
import app.geomodel.BlockedCallRepository
import app.lifecycle.Disposable
import app.message.MessageRepository
import app.prefs.SmsPreferenceKeys
import app.resolver.ResolverHolder
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.spam.data.GalsaLioSource
import app.support.SupportUtils
import app.tag2.TagDataSource
import accounttype.model.SimModel
import welnetix.search.WelnetixSearchDataSource
import calllog4.CallLogsCommonModel as CallLogCache
import calllog4.CallLogsCommonModel as CallLogCacheImpl
import com.bumptech.glide.d_2
import com.samsung.android.dialtacts.model.data.CallLogCursor
import app.text.DebugLog
import provider.uris.CallLogUris
import provider.uris.ContactsUris
import io.reactivex.rxjava3.core.Flowable
import app.rx.delayed.DelayedSource
import app.dialer.data.DialerPreferenceModel

class CallHistoryModel(
    @JvmField
    val adapter: CallLogCache,
    @JvmField
    val database: CallLogDataSource,
    val numberCache: PrimaryRepository,
    val settings: MessageRepository,
    val phoneInfo: ContentResolverHolder,
    val contactRepo: ResolverHolder,
    @JvmField
    val blockRepo: WelnetixSearchDataSource,
    val spamRepo: SuspendMarker,
    @JvmField
    val simInfo: DialerPreferenceModel,
    val groupRepo: GalsaLioSource,
    val voicemailRepo: SmsPreferenceKeys,
    val messageRepo: BlockedCallRepository,
    val accountRepo: SimModel,
    val logRepo: TagDataSource
) : Disposable {
    val isDebugBuild = CscFeatureUtil.isFeatureUEnabled()

    /**
     * Returns the cursor's current item, swapped for its cached group entry when it has a group
     * call id. e164List and groupCallMap are caches owned by the caller: the first call that meets
     * a group row while e164List is empty fills both, and later calls only look up the map. A null
     * item gives AppUtils.createDefaultCallLog().
     */
    fun resolveGroupCall(
        cursor: CallLogCursor,
        e164List: HashSet<String>,
        groupCallMap: HashMap<String, BaseCallLog>
    ): BaseCallLog {
        var item = cursor.getItem() as BaseCallLog?
        val groupCallId = item?.groupCallId
        if (!(groupCallId == null || groupCallId.length == 0)) {
            // On first use, collect every group call id of the cursor and cache their group call logs
            if (e164List.isEmpty()) {
                // The scan below moves the cursor, so its position is saved here and restored
                // after the scan, letting the caller's own iteration carry on from the same row.
                val beforePosition = cursor.cursor.position
                val phoneAccountComponentName = item!!.groupCallId
                e164List.add(phoneAccountComponentName!!)
                // Only rows after the current position are read; the current row's id was added
                // just above. Null or empty data2 values are skipped, and the HashSet drops
                // repeated ids.
                while (cursor.cursor.moveToNext()) {
                    val e164Number = cursor.cursor.getString(cursor.cursor.getColumnIndexOrThrow("data2"))
                    if (!(e164Number == null || e164Number.length == 0)) {
                        e164List.add(e164Number)
                    }
                }
                cursor.moveToPosition(beforePosition)
                // The identity mapper keeps each group entry as built by getGroupCallLog.
                val groupCallList = getGroupCallLog(null, ArrayList<String>(e164List)) { it }
                for (groupCall in groupCallList) {
                    val key = groupCall.phoneAccountComponentName + groupCall.groupCallId
                    groupCallMap.put(key, groupCall)
                }
            }
            // If no group was found the map stays empty, but e164List is no longer empty, so later
            // calls neither scan nor query again and return their items unchanged.
            val isEmpty = groupCallMap.isEmpty()
            if (!isEmpty) {
                // Same key form as in getGroupCallLog, e.g. component "acctA" and id "g1" give
                // "acctAg1".
                val key = item!!.phoneAccountComponentName + item.groupCallId
                if (groupCallMap.containsKey(key)) {
                    item = groupCallMap[key]
                }
            }
        }
        if (item == null) {
            return AppUtils.createDefaultCallLog()
        }
        return item
    }

    /**
     * Sets hasSpecificData to 1 or 0 on the given log. Without message logs the answer comes from
     * isNotFound; log types outside ContactsUris.validCodes are set to 1 with no query; otherwise
     * one provider query decides.
     */
    fun checkHasCallLog2(callLog: BaseCallLog, selection: String, isShowMessageLog: Boolean) {
        if (!isShowMessageLog) {
            // When message logs are left out, the answer comes from isNotFound and no query runs.
            val number = callLog.isNotFound().not()
            DebugLog.logFlag("checkHasCallLog(excludeMessage) hasCallLog: ", CallHistoryModel.Companion.TAG, number)
            callLog.hasSpecificData = if (number) 1 else 0
            return
        }
        if (!ContactsUris.validCodes.contains(callLog.logType)) {
            Logger2.info(CallHistoryModel.Companion.TAG, "checkHasCallLog(includeMessage) hasCallLog")
            callLog.hasSpecificData = 1
            return
        }
        var count = false
        val str = "_id"
        val selection2 =
            selection + CallLogQueries.getExcludedTypesFilter()
        try {
            // The sort argument carries "LIMIT 1", so at most one _id row comes back; only whether
            // any row exists matters.
            val query = database.resolver
                .query(
                    CallLogUris.allCallLogsUri, arrayOf(str),
                    selection2,
                    null,
                    "date DESC LIMIT 1"
                )
            // A null cursor counts as no row; use closes the cursor after counting.
            count = query?.use { it.count > 0 } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DebugLog.logFlag("checkHasCallLog hasCallLog: ", CallHistoryModel.Companion.TAG, count)
        callLog.hasSpecificData = if (count) 1 else 0
    }

    /**
     * Under isOpStyle1 this always writes hasWhowhoPhishingData; otherwise the field is left
     * untouched. When d_2.D() returns less than 802 no query runs and the flag is written as
     * false.
     */
    fun hasWhowhoPhishingCallLog(callLog: BaseCallLog, selection: String) {
        if (CscFeatureUtil.isOpStyle1()) {
            val database = database
            var whowhoFlag = false
            if (d_2.D() >= 802) {
                val str = "sec_phishing"
                val projection = arrayOf(str)
                // The pattern goes in as a selection argument, matching any non-null sec_phishing
                // value that contains that text.
                val str2 = selection + " AND sec_phishing IS NOT NULL AND sec_phishing LIKE ? "
                val selectionArgs = arrayOf("%whowho%")
                try {
                    val query = database.resolver
                        .query(
                            CallLogUris.allCallLogsUri,
                            projection,
                            str2,
                            selectionArgs,
                            null
                        )
                    val count = query?.use { it.count > 0 } ?: false
                    whowhoFlag = count
                } catch (e: Exception) {
                    // A failed query leaves whowhoFlag false, which is then stored.
                    DebugLog.logException(e, "hasWhowhoPhishingCallLog Exception. ", "CallLogsProviderDataSource")
                }
            }
            callLog.hasWhowhoPhishingData = whowhoFlag
        }
    }

    /**
     * Fills the tag from logRepo.getMemo only when the log has no tag and a non-empty number is
     * given, so an existing tag is never overwritten.
     */
    fun setTagFromTagTable(callLog: BaseCallLog, normalizedNumber: String?) {
        val tag = callLog.tag
        if ((tag == null || tag.length == 0) && normalizedNumber != null && normalizedNumber.length != 0) {
            Logger2.info(CallHistoryModel.Companion.TAG, "setTagFromTagTable")
            callLog.tag = logRepo.getMemo(normalizedNumber)
        }
    }


    /**
     * The call log with this _id; a grouped row gives its group entry. A NOT_FOUND entry is
     * returned when no row matches, the cursor is null or the query throws.
     */
    fun getCallLogWithId(callLogId: Long): BaseCallLog {
        Logger2.debug(CallHistoryModel.Companion.TAG, "getCallLogWithId: " + callLogId)
        var result = BaseCallLog(status = app.calllog4.CallLogStatus.NOT_FOUND)
        try {
            // Only the first row of the _id match is read; a null cursor leaves the NOT_FOUND
            // result.
            database.getCallLogs("_id=?", arrayOf(callLogId.toString()), null)?.use { dataCursor ->
                if (dataCursor.cursor.moveToNext()) {
                    val row = dataCursor.getTypedData() as BaseCallLog
                    // The row falls back to itself when it has no group id or no group entry is
                    // found.
                    result = getGroupCallLogWithId(row.groupCallId, row.phoneAccountComponentName) ?: row
                }
            }
        } catch (e: Exception) {
            Logger2.error(CallHistoryModel.Companion.TAG, "getCallLogWithId Fail")
            e.printStackTrace()
        }
        return result
    }

    /**
     * Returns the first group entry for one group call id, optionally limited to one phone
     * account; a null or empty id returns null without a query.
     */
    fun getGroupCallLogWithId(id: String?, componentName: String?): BaseCallLog? {
        Logger2.debug(CallHistoryModel.Companion.TAG, "getGroupCallLogWithId- groupId: " + id + ", phoneAccount: " + componentName)
        return if (id == null || id.length == 0) {
            null
        } else {
            val list = SupportUtils.singletonListOf(id)
            // With no matching group the result is null.
            val item = getGroupCallLog(componentName, list) { it }.firstOrNull()
            item
        }
    }

    /**
     * Collects the distinct non-null data2 values of rows whose number is in e164List. For
     * ["123","null"] the selection is "(number IN ('123', 'null') OR number IS NULL ) AND data2 IS
     * NOT NULL". The HashSet drops the date order of the query, so the returned list is unordered.
     */
    fun getGroupCallIdList(e164List: List<String>): ArrayList<String> {
        val idList = HashSet<String>()
        val whereClause = StringBuilder("(number IN (")
        val escapedNumbers = e164List.map { DatabaseUtils.sqlEscapeString(it) }
        whereClause.append(escapedNumbers.joinToString(", "))
        whereClause.append(")")
        // Only the literal string "null" in the list adds the IS NULL clause.
        val bNullNumber = e164List.contains("null")
        if (bNullNumber) {
            whereClause.append(" OR number IS NULL ")
        }
        whereClause.append(") AND data2 IS NOT NULL")
        try {
            database.getCallLogs(whereClause.toString(), null, "date DESC").use {
                Logger2.debug(
                    CallHistoryModel.Companion.TAG,
                    "getGroupCallIdList cursor count : " + (if (it != null) it.cursor.count else 0)
                )
                // The loop guard also covers a null cursor, where use simply does nothing.
                while (it != null) {
                    val cursor = it.cursor
                    if (!cursor.moveToNext()) {
                        break
                    }
                    val groupCallId = cursor.getString(cursor.getColumnIndexOrThrow("data2"))
                    idList.add(groupCallId)
                }
            }
        } catch (e: Exception) {
            Logger2.error(CallHistoryModel.Companion.TAG, "getGroupCallIdList Fail")
            e.printStackTrace()
        }
        val list = ArrayList<String>(idList)
        return list
    }

    /**
     * Queries rows whose data2 is in e164List, optionally for one phone account, and groups them
     * by component name plus group call id. Each group is a new BaseCallLog whose groupCallLogList
     * holds its rows, then adapter.updateGroupCallLog fills it and outFun maps it, with null
     * results dropped. For rows (acctA,g1), (acctA,g2), (acctA,g1) two groups come out: g1 with
     * two rows, g2 with one.
     */
    fun <T : Any> getGroupCallLog(
        phoneAccount: String?,
        e164List: List<String>,
        outFun: (BaseCallLog) -> T?
    ): ArrayList<T> {
        val whereClause = java.lang.StringBuilder("data2 IN (")
        val escapedNumbers = e164List.map { DatabaseUtils.sqlEscapeString(it) }
        whereClause.append(escapedNumbers.joinToString(","))
        whereClause.append(")")
        if (!(phoneAccount == null || phoneAccount.length == 0)) {
            whereClause.append(" AND subscription_component_name=")
            whereClause.append(DatabaseUtils.sqlEscapeString(phoneAccount))
        }
        val selection = whereClause.toString()
        // Newest rows come first, with _id breaking ties, which fixes the order of rows inside
        // each group and the order of the groups.
        val callLogCursor = database.getCallLogs(selection, null, "date DESC, _id ASC")
        if (callLogCursor != null) {
            val cursor = callLogCursor.cursor
            Logger2.debug(CallHistoryModel.Companion.TAG, "getGroupCallLog cursor count " + cursor.count)
            var resultList = ArrayList<T>()
            try {
                callLogCursor.use {
                    val communityList = HashMap<String, BaseCallLog>()
                    // The HashMap has no order, so this list keeps the groups in first-seen order
                    // for the result.
                    val remove = ArrayList<BaseCallLog>()
                    while (cursor.moveToNext()) {
                        val baseCallLog = it.getItem() as BaseCallLog
                        val key = baseCallLog.phoneAccountComponentName + baseCallLog.groupCallId
                        var groupCallLog = communityList.get(key)
                        if (!communityList.containsKey(key)) {
                            groupCallLog = BaseCallLog()
                            communityList.put(key, groupCallLog)
                            remove.add(groupCallLog)
                        }
                        groupCallLog!!.groupCallLogList.add(baseCallLog)
                    }
                    Logger2.debug(CallHistoryModel.Companion.TAG, "bindGroupCall count " + remove.size)
                    val result = remove.map({
                        adapter.updateGroupCallLog(it)
                        val result = outFun.invoke(it)
                        result
                    })
                    val whichTrash = ArrayList<T>()
                    result.forEach {
                        if (it != null) whichTrash.add(it)
                    }
                    // resultList is replaced only after every group was mapped; an exception
                    // anywhere leaves the empty list.
                    resultList = whichTrash
                }
            } catch (e: Exception) {
                Logger2.error(CallHistoryModel.Companion.TAG, "bindGroupCall Fail")
                e.printStackTrace()
            }
            return resultList
        }
        // A null cursor also gives an empty list.
        return ArrayList()
    }

    /**
     * Holds no resources of its own, so disposing only logs.
     */
    override fun dispose() {
        Logger2.debug(CallHistoryModel.Companion.TAG, "dispose")
    }

    companion object {

        private const val TAG: String = "CallHistoryModel"

        /**
         * Returns an empty Flowable when message logs are hidden in settings. Otherwise it selects
         * rows for the given numbers and emails whose logtype is one of
         * CallLogQueries.EXCLUDED_LOG_TYPES, and wraps a SearchTask over that selection, with both
         * maps handed to it, in a DelayedSource with 0 as its second argument.
         */
        @JvmStatic
        fun getCallLogMessages(
            model: CallHistoryModel,
            numberList: ArrayList<String>,
            emailList: ArrayList<String>?,
            resultMap: HashMap<String, BaseCallLog>,
            communityListId: HashMap<String, BaseCallLog>
        ): Flowable<*> {
            Logger2.debug(
                CallHistoryModel.TAG,
                "getCallLogMessages numberList : " + numberList + " emailList: " + emailList
            )
            val isShowMessageLog = (model.spamRepo as SettingModel).isShowMessageLogs()
            if (!isShowMessageLog) {
                return Flowable.empty<Any>()
            }
            var selectionBuilder = model.buildNumberSelection(numberList, emailList)
            selectionBuilder += " AND logtype IN (" + CallLogQueries.EXCLUDED_LOG_TYPES.joinToString() + ")"
            val searchTask = SearchTask(model, selectionBuilder, true, communityListId, resultMap)
            return DelayedSource(searchTask, 0)
        }

        /**
         * Builds the selection for one contact's call history. With no number but a sec_custom2
         * value it matches only sec_custom2; otherwise it matches the dialable part against
         * number, e164_number and normalized_number, and requires the post-dial digits to be
         * equal. Fixed filters for logtype, deleted rows, uuid and fake calls follow.
         */
        @JvmStatic
        fun buildCallLogSelection(
            number: String?,
            presentation: Int,
            e164Number: String?,
            cnapName: String?,
            secCustom2: String?,
            isShowMessageLog: Boolean,
            buildType: CallLogsBundle,
            bFakeCall: Boolean
        ): String {
            val selectionBuilder = StringBuilder()
            if (number.isNullOrEmpty() && !secCustom2.isNullOrEmpty()) {
                selectionBuilder.append("sec_custom2=")
                selectionBuilder.append(DatabaseUtils.sqlEscapeString(secCustom2))
            } else {
                // Splits the number into its dialable part and its post-dial digits
                val numberSplits = d_2.f0(number ?: "")
                val areaCode = numberSplits.first
                val postDial = numberSplits.second
                val normalizeNumber = PhoneNumberUtils.normalizeNumber(areaCode)
                selectionBuilder.append("(")
                selectionBuilder.append("number=")
                selectionBuilder.append(DatabaseUtils.sqlEscapeString(areaCode))
                if (!e164Number.isNullOrEmpty()) {
                    selectionBuilder.append(" OR e164_number=")
                    selectionBuilder.append(DatabaseUtils.sqlEscapeString(e164Number))
                }
                if (!normalizeNumber.isNullOrEmpty()) {
                    selectionBuilder.append(" OR normalized_number=")
                    selectionBuilder.append(DatabaseUtils.sqlEscapeString(normalizeNumber))
                }
                selectionBuilder.append(") AND post_dial_digits=")
                selectionBuilder.append(DatabaseUtils.sqlEscapeString(postDial))
            }

            // Only presentation values 1 to 4 narrow the match; any other value adds no
            // presentation clause.
            if (presentation in 1..4) {
                selectionBuilder.append(" AND presentation=")
                selectionBuilder.append(presentation)
            }

            // With message logs shown, outgoing type 2, grouped rows with data2 and one component
            // name are left out.
            if (isShowMessageLog) {
                selectionBuilder.append(" AND (type != 2 AND data2 IS NULL AND subscription_component_name != 'com.samsung.android.mdecservice')")
            }

            if (!buildType.messageIncluded) {
                selectionBuilder.append(CallLogQueries.getExcludedTypesFilter())
            }

            selectionBuilder.append(" AND logtype NOT IN (250, 350)")

            // The name filter applies only for presentations other than 1 and 4 and a non-null
            // cnapName; an empty name matches rows whose cnap_name is NULL or empty.
            if (presentation != 1 && presentation != 4 && cnapName != null) {
                selectionBuilder.append(
                    when {
                        cnapName.isNotEmpty() -> {
                            " AND (cnap_name = " + DatabaseUtils.sqlEscapeString(cnapName) + ")"
                        }
                        else -> {
                            " AND (cnap_name IS NULL OR cnap_name IS '')"
                        }
                    }
                )
            }

            // Rejected rows are left out only while the named package is installed.
            if (Logger2.isPackageInstalled("com.sec.android.app.firewall")) {
                selectionBuilder.append(" AND (reject_flag = 0 OR reject_flag IS NULL)")
            }
            selectionBuilder.append(" AND (logtype!=1350)")

            if (!buildType.blockedIncluded) {
                selectionBuilder.append(" AND (type!=6)")
            }
            selectionBuilder.append(" AND uuid IS NULL AND deleted!=1")
            // A fake call request matches only fake call rows; otherwise CallLogQueries' filter is
            // appended.
            if (bFakeCall) {
                selectionBuilder.append(" AND sec_fakecall = 'fakecall'")
            } else {
                selectionBuilder.append(CallLogQueries.getFakeCallFilter())
            }
            return selectionBuilder.toString()
        }

        /**
         * Builds a selection for rows of one subscription component, matching number and name when
         * each is non-empty. With number "100" and an empty name it starts "number='100' AND
         * subscription_component_name=...". It requires uuid IS NOT NULL, while the other builders
         * require uuid IS NULL, so the two select different rows.
         */
        @JvmStatic
        fun buildSubscriptionSelection(
            number: String,
            name: String,
            componentName: String,
            buildType: CallLogsBundle
        ): String {
            val selectionBuilder = StringBuilder()
            val bHasNumber = number.length > 0
            if (bHasNumber) {
                selectionBuilder.append("number=")
                selectionBuilder.append(DatabaseUtils.sqlEscapeString(number))
            }

            if (name.length > 0) {
                if (bHasNumber) {
                    selectionBuilder.append(" AND ")
                }
                selectionBuilder.append("name=")
                selectionBuilder.append(DatabaseUtils.sqlEscapeString(name))
            }
            selectionBuilder.append(" AND subscription_component_name=")
            selectionBuilder.append(DatabaseUtils.sqlEscapeString(componentName))
            selectionBuilder.append(" AND uuid IS NOT NULL")
            if (!buildType.messageIncluded) {
                selectionBuilder.append(CallLogQueries.getExcludedTypesFilter())
            }
            if (!buildType.blockedIncluded) {
                selectionBuilder.append(" AND (type!=6)")
            }
            return selectionBuilder.toString()
        }
    }

    /**
     * Matches any listed number against number, normalized_number or e164_number, while emails are
     * matched only against number. For numbers ["1","2"] and email ["a@b"] the match is "(number
     * IN ('1','2','a@b') OR normalized_number IN ('1','2') OR e164_number IN ('1','2'))". Blocked
     * calls are dropped unless simInfo.isShowBlockedCalls() is true.
     */
    fun buildNumberSelection(numberList: ArrayList<String>, emailList: ArrayList<String>?): String {
        val includeBlock = simInfo.isShowBlockedCalls()
        val selectionBuilder = StringBuilder()
        val numberListStr = numberList.map { DatabaseUtils.sqlEscapeString(it) }.joinToString(",")
        // numberList
        selectionBuilder.append("(number IN (")
        selectionBuilder.append(numberListStr)
        // augment with emailList if needed
        if (!emailList.isNullOrEmpty()) {
            val emailListStr = emailList.map { DatabaseUtils.sqlEscapeString(it) }.joinToString(",")
            // The comma is added only when numbers precede the emails, so an empty number list
            // does not leave a leading comma.
            if (!TextUtils.isEmpty(numberListStr)) {
                selectionBuilder.append(",")
            }
            selectionBuilder.append(emailListStr)
        }
        selectionBuilder.append(") OR normalized_number IN (")
        selectionBuilder.append(numberListStr)
        selectionBuilder.append(") OR e164_number IN (")
        selectionBuilder.append(numberListStr)
        selectionBuilder.append("))")
        if (Logger2.isPackageInstalled("com.sec.android.app.firewall")) {
            selectionBuilder.append(" AND (reject_flag = 0 OR reject_flag IS NULL)")
        }
        if (!includeBlock) {
            selectionBuilder.append(" AND (type!=6)")
        }
        selectionBuilder.append(" AND uuid IS NULL AND deleted!=1")
        selectionBuilder.append(CallLogQueries.getFakeCallFilter())
        return selectionBuilder.toString()
    }
}
