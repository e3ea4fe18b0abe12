/*
 * Backs up and restores call log rows, call log memo rows and recent-search history for a
 * BackupCallback host, whose GroupCallback collects keys and JSON records. The host first calls
 * addKeyAndDate to register keys. Call log ids get the prefix C, memo ids get T and search entries
 * get S. It then calls backupRecord, which writes one JSON record per requested key and tags each
 * record with a TYPE field. restoreRecord reads every JSON record from the RecordReader's chain of
 * readers and sorts the records by TYPE letter. It turns call logs into ContentProviderOperations
 * after voicemail and duplicate checks, adds memo operations, applies them in batches of 50, then
 * sends contact usage updates and restores search entries. mContentResolver is reassigned at the
 * start of each of these three entry points and is read by the duplicate-check helpers.
 */
package com.samsung.android.dialer.backup

import android.annotation.SuppressLint
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.CallLog
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Pair
import app.sim2.SimModel
import app.Logger2
import backup.SuccessCallback
import app.brivarex.BrivaRexModel as BadgeChecker
import bnr.BackupCallback
import app.backup2.BackupWriter as GroupCallback
import bnr.RecordReader
import app.cache.CallLogCache
import app.callsettings.CallSettingsFeatureKey
import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsFeature
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.RecentSearchData
import app.phone.AppServices
import app.filter.ContactInfo
import java.io.IOException
import com.google.gson.Gson
import org.json.JSONObject
import parcelio.ParcelWriter
import app.dialer.data.PreferenceModel
import provider.uris.CallLogUris
import app.recents.widget.ServiceLazyInit
import contract.RecentSearchUri
import app.contacts.speeddial2.ContactTask
import app.contacts.speeddial2.ContactsTaskHandler
import search.RecentSearchQuery
import registry.ObserverRegistry
import me.DispatchingSupplier
import io.reactivex.rxjava3.core.Single
import transfer.TransactionManager
import coverscreen.CoverScreenWidgetUtils

/**
 * Apart from mContentResolver, holds no per-run state; the three lazy models are resolved on first
 * use by the search helpers and the voicemail check.
 */
class CallLogBNRClientImpl2 : BackupCallback {

    /**
     * Set from the Context at the start of addKeyAndDate, backupRecord and restoreRecord; being
     * lateinit, any helper that queries before one of those runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContentResolver: ContentResolver

    /**
     * Cast to ContactsTaskHandler wherever it is used, for its handler preferences, its helper and
     * its modelType.
     */
    private val recentSearchModel: ContactTask by lazy { ServiceLazyInit.getRecentSearchModel() }

    /**
     * Only written to, when the recent-search enabled flag is restored.
     */
    private val commonPreferenceModel: PreferenceModel by lazy { ObserverRegistry.preferenceStore() }

    /**
     * Used only as the receiver scope of the voicemail support check in restoreRecord.
     */
    private val brivaRexModel: BadgeChecker by lazy { DispatchingSupplier.getBrivaRexModel() }


    /**
     * Registers one key per call log row and one per memo row, each stamped with the time of its
     * own addKey call, then adds the search keys. Returns false if canceled before querying or if
     * any query or addKey throws, and true otherwise. A null cursor from either query is skipped
     * without error.
     */
    override fun addKeyAndDate(
        context: Context,
        recordClientHelper: GroupCallback
    ): Boolean {
        Logger2.debug(TAG, "addKeyAndDate")

        mContentResolver = context.contentResolver

        // Only ids are read, since a key is the prefix plus the row _id, e.g. call log row 42
        // becomes C42.
        val projection = arrayOf(
            "_id"
        )

        // Cancellation is checked once here, not per row.
        if (recordClientHelper.isCanceled()) {
            Logger2.warn(TAG, "add key and date is canceled")
            return false
        }

        try {
            mContentResolver.query(
                CallLogUris.allCallLogsUri,
                projection, null, null, null

            )?.use {
                while (it.moveToNext()) {
                    val index = it.getColumnIndexOrThrow("_id")
                    val callLogId = ID_MAKER_CALLLOG + it.getString(index)
                    Logger2.debug(TAG, "addKeyAndDate: $callLogId")
                    recordClientHelper.addKey(System.currentTimeMillis(), callLogId)
                }
            }

            // Memo rows take the T prefix so backupRecord can route them to the memo table, e.g.
            // memo row 7 becomes T7.
            mContentResolver.query(
                app.data.constants.CallLogContract.SEC_MEMO_URI,
                projection, null, null, null
            )?.use {
                while (it.moveToNext()) {
                    val index = it.getColumnIndexOrThrow("_id")
                    val memoId = ID_MAKER_TAG + it.getString(index)
                    Logger2.debug(TAG, "addKeyAndDate: $memoId")
                    recordClientHelper.addKey(System.currentTimeMillis(), memoId)
                }
            }

            // Search keys come after all row keys; an exception thrown inside lands in the catch
            // below and turns the whole result into false.
            addSearchKeyAndDate(recordClientHelper)

            return true
        } catch (e: Exception) {
            Logger2.error(TAG, "addKeyAndDate failed: ${e.message}")
            e.printStackTrace()
            return false
        }
    }

    /**
     * Writes one JSON record per requested key. Keys are split by prefix into call log ids and
     * memo ids, each group is fetched with one IN query, and every row is written under its key
     * with the same timestamp. Keys with any other prefix are not looked up here;
     * backupSearchRecords writes all search records whatever arrayList holds.
     */
    override fun backupRecord(
        context: Context,
        recordClientHelper: GroupCallback,
        arrayList: ArrayList<String>
    ): Boolean {
        Logger2.debug(TAG, "backupRecord")
        mContentResolver = context.contentResolver

        val tagKey = mutableListOf<String>()
        val projectionTag = mutableListOf(*TAG_COLUMNS)
        val projection = mutableListOf(*CALLLOG_COLUMNS)
        val callLogKey = mutableListOf<String>()

        // The SIM column is added only on multi-SIM models, so the backed-up JSON depends on the
        // source device; restoreRecord builds its own column list the same way.
        if ((AppServices.getApiListener() as SimModel).isMultiSimModel()) {
            projection.add("sim_id")
        }
        projection.add("data1")
        projection.add("data2")
        projection.add("data3")
        projection.add("data4")
        val projectionArray = projection.toTypedArray()
        val projectionTagArray = projectionTag.toTypedArray()

        // The prefix is removed to leave the bare _id, e.g. C42 adds 42 to callLogKey and T7 adds
        // 7 to tagKey.
        arrayList.forEach { key ->
            when {
                key.startsWith(ID_MAKER_CALLLOG) -> {
                    callLogKey.add(key.replace(ID_MAKER_CALLLOG, ""))
                }

                key.startsWith(ID_MAKER_TAG) -> {
                    tagKey.add(key.replace(ID_MAKER_TAG, ""))
                }
            }
        }

        // One timestamp is shared by every record written in this call, search records included.
        val date = System.currentTimeMillis()
        if (recordClientHelper.isCanceled()) {
            Logger2.warn(TAG, "backup is canceled")
            return false
        }

        // e.g. ids 42 and 43 give the selection _id in (42,43).
        val callLogSelection = "_id in " + callLogKey.joinToString(",", "(", ")")
        val tagSelection = "_id in " + tagKey.joinToString(",", "(", ")")
        var callLogCursor: Cursor? = null
        var memoCursor: Cursor? = null
        try {
            // Call logs are read newest first, so their records are written in descending date
            // order.
            callLogCursor = mContentResolver.query(
                CallLogUris.allCallLogsUri,
                projectionArray,
                callLogSelection,
                null,
                "date DESC"
            )
            memoCursor = mContentResolver.query(
                app.data.constants.CallLogContract.SEC_MEMO_URI,
                projectionTagArray,
                tagSelection,
                null,
                null
            )

            // The run fails only when both cursors are null; a single null cursor just skips that
            // group.
            if (callLogCursor == null && memoCursor == null) {
                Logger2.warn(TAG, "no record and tag")
                return false
            }

            // use closes callLogCursor after the loop; on a cancel inside it, the memo cursor is
            // closed by hand because its own use block is never reached.
            callLogCursor?.use {
                while (it.moveToNext()) {
                    if (recordClientHelper.isCanceled()) {
                        Logger2.warn(TAG, "backup is canceled")
                        memoCursor?.close()
                        return false
                    }

                    val index = it.getColumnIndexOrThrow("_id")
                    val callLogId = ID_MAKER_CALLLOG + it.getString(index)
                    // The JSON holds this row's projection columns, and TYPE stores the full key
                    // so restore can sort the record and mark it restored.
                    val jsonObject =
                        CoverScreenWidgetUtils.cursorToJson(it, projectionArray)
                    jsonObject.put("TYPE", callLogId)

                    recordClientHelper.writeRecord(callLogId, jsonObject.toString(), date)
                    Logger2.debug(TAG, "backupRecord: $callLogId")
                }
            }

            // Memo rows go through the same steps with TAG_COLUMNS and the T prefix.
            memoCursor?.use {
                while (it.moveToNext()) {
                    if (recordClientHelper.isCanceled()) {
                        Logger2.warn(TAG, "backup is canceled")
                        return false
                    }

                    val index = it.getColumnIndexOrThrow("_id")
                    val callLogId = ID_MAKER_TAG + it.getString(index)
                    val jsonObject =
                        CoverScreenWidgetUtils.cursorToJson(it, projectionTagArray)
                    jsonObject.put("TYPE", callLogId)

                    recordClientHelper.writeRecord(callLogId, jsonObject.toString(), date)
                    Logger2.debug(TAG, "backupRecord: $callLogId")
                }
            }
            
            // Backup search records with error handling
            // If search backup fails, it will be logged as warning but won't fail the entire backup
            try {
                backupSearchRecords(recordClientHelper, date)
            } catch (e: Exception) {
                Logger2.warn(TAG, "backupRecord: Search backup failed, but call log backup succeeded: ${e.message}")
            }
            
            return true
        } catch (e: Exception) {
            Logger2.error(TAG, "backupRecord failed: ${e.message}")
            e.printStackTrace()
            // A throw from a query or a write lands here; closing both cursors by hand covers a
            // throw before their use blocks begin.
            callLogCursor?.close()
            memoCursor?.close()
            return false
        }
    }

    override fun backupCompleted(context: Context) {
        Logger2.debug(TAG, "backupCompleted")
    }

    override fun backupFailed(context: Context) {
        Logger2.debug(TAG, "backupFailed")
    }

    /**
     * Reports success at once; both prepare checks below also return true unconditionally.
     */
    override fun initialize(context: Context, listener: SuccessCallback) {
        Logger2.debug(TAG, "initialize")
        listener.onSuccess()
    }

    override fun isBackupPrepare(context: Context): Boolean {
        Logger2.debug(TAG, "isBackupPrepare")
        return true
    }

    override fun isRestorePrepare(context: Context, bundle: Bundle): Boolean {
        Logger2.debug(TAG, "isRestorePrepare")
        return true
    }

    override fun restoreCompleted(context: Context, arrayList: ArrayList<String>) {
        Logger2.debug(TAG, "restoreCompleted")
    }

    override fun restoreFailed(context: Context, arrayList: ArrayList<String>) {
        Logger2.debug(TAG, "restoreFailed")
    }

    /**
     * Restores in phases. It drains every JSON record from recordReader into three lists by TYPE,
     * turns call logs into insert operations and adds memo operations. It then applies all of them
     * in chunks of 50 to the provider authority logs, then sends usage feedback and restores
     * search history. Failures in single chunks, usage updates or search restore are logged and do
     * not change the result. It returns false if canceled before starting, if a call log or memo
     * record is reached after cancellation, or on any other uncaught exception.
     */
    override fun restoreRecord(
        context: Context,
        recordReader: RecordReader,
        totalCnt: Long,
        recordClientHelper: GroupCallback
    ): Boolean {
        Logger2.debug(TAG, "restoreRecord")
        mContentResolver = context.contentResolver
        val appApiModel = AppServices.getApiListener()

        // projection is the column list handed to jsonToValues for call logs; unlike the backup
        // list it also names sec_line_status. projection2 is the memo column list.
        val projection = mutableListOf(*CALLLOG_COLUMNS)
        val projection2 = mutableListOf(*TAG_COLUMNS)
        projection.add("sec_line_status")
        // These collections are shared by every insert helper in this restore: a contact lookup
        // map, the cache that fills contact values, and the (number, date) pairs later sent as
        // usage feedback.
        val contactsHashMap = HashMap<String, ContactInfo>()
        val callLogsCommonModel = ParcelWriter.createCallLogCache()
        val numberListOfFrequentContacts = ArrayList<Pair<String, String>>()
        if ((appApiModel as SimModel).isMultiSimModel()) {
            projection.add("sim_id")
        }

        projection.add("data1")
        projection.add("data2")
        projection.add("data3")
        projection.add("data4")

        if (recordClientHelper.isCanceled()) {
            Logger2.warn(TAG, "restore is canceled")
            return false
        }

        try {
            val callLogList = mutableListOf<JSONObject>()
            val callLogListSwitchCall = arrayListOf<ContentValues>()
            var tagRestore = false
            val tagList = mutableListOf<JSONObject>()
            val searchList = mutableListOf<JSONObject>()
            // Each pass reads one JSON record. When the current reader has no more items, it is
            // closed and the next reader from recordReader.readers becomes current, its array is
            // opened and the loop goes on. The loop ends when there is no current reader or no
            // further one. An IOException here is printed and the pass continues with hasRecord as
            // it stood.
            while (true) {
                // Move on to the next reader once the current one is exhausted
                var hasRecord = false
                val reader = recordReader.reader
                if (reader != null) {
                    hasRecord = true
                    try {
                        hasRecord = reader.hasNext()
                        if (!hasRecord) {
                            reader.close()
                            val index = recordReader.index
                            // Readers are switched only while index differs from count; at count,
                            // hasRecord stays false and the loop ends.
                            if (index != recordReader.count) {
                                val readers = recordReader.readers
                                recordReader.index = index + 1
                                val nextReader = readers.get(index)
                                recordReader.reader = nextReader
                                nextReader.beginArray()
                                hasRecord = true
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                if (!hasRecord) break

                // Records are classified by the letter their TYPE contains, tested in the order C,
                // T, S; a TYPE with none of them is dropped. Any memo record switches memo
                // handling to restoreTagManager.
                TransactionManager.readJsonObject(recordReader.reader!!).let {
                    val type = it.getString("TYPE")
                    when {
                        type.contains(ID_MAKER_CALLLOG) -> {
                            callLogList.add(it)
                        }

                        type.contains(ID_MAKER_TAG) -> {
                            tagList.add(it)
                            if (!tagRestore) {
                                Logger2.debug(
                                    TAG,
                                    "support restore tag manager"
                                )
                                tagRestore = true
                            }
                        }

                        type.contains(ID_MAKER_SEARCH) -> {
                            searchList.add(it)
                        }
                    }
                }
            }

            // Gathers every call log and memo operation so that all of them can be applied in
            // chunks after the whole input has been read.
            val listOperation = arrayListOf<ContentProviderOperation>()

            // Sub-users in Knox mode cannot use voicemail
            val isVoicemailSupported = if (Logger2.isKnoxMode()) {
                Logger2.debug(
                    TAG,
                    "Knox sub-user mode - voicemail not supported"
                )
                false
            } else {
                with(brivaRexModel) {
                    CallSettingsFeature.isSupported(
                        Logger2.appContext(),
                        CallSettingsFeatureKey.ON_DEVICE_VOICE_MAIL
                    )
                }
            }
            // Computed once before the loop and reused for every voicemail record.
            Logger2.debug(TAG, "Device supports voicemail: $isVoicemailSupported")

            // A record reached after cancellation throws, which the outer catch turns into false;
            // the operations gathered so far are then never applied.
            callLogList.forEach { jsObject ->
                if (recordClientHelper.isCanceled()) {
                    throw Exception("Restore is canceled")
                }
                // Marking happens before any check, so records later skipped as voicemail or as
                // duplicates are still marked restored.
                if (jsObject.has("TYPE")) {
                    recordClientHelper.markRestored(jsObject.getString("TYPE"))
                }
                // TYPE and the source _id are removed so the insert values carry neither.
                jsObject.remove("TYPE")
                jsObject.remove("_id")

                val jsonString = jsObject.toString()
                val cv = CoverScreenWidgetUtils.jsonToValues(jsonString, projection)

                // Voicemail logs (logtype = 1800) are only restored on devices that support voicemail
                val logType = cv.getAsInteger("logtype")
                if (logType != null && logType == 1800) {
                    if (!isVoicemailSupported) {
                        Logger2.warn(
                            TAG,
                            "Skip voicemail log (logtype=1800) on unsupported device"
                        )
                        // Returning from the forEach lambda skips only this record.
                        return@forEach
                    }
                    Logger2.debug(
                        TAG,
                        "Device supports voicemail - will restore this log"
                    )
                }

                // A record without sec_icc_id takes the subscription_id value; if both are
                // missing, sec_icc_id is stored as null.
                if (cv.getAsString("sec_icc_id") == null) {
                    cv.put("sec_icc_id", cv.getAsString("subscription_id"))
                }

                // service_type picks the insert path. Records with 10250 are held back, and a
                // 10200 or 10450 record flushes the held records together with itself. Any other
                // value, or none, goes through insertCallLog alone. E.g. records typed 10250,
                // 10250, 10200 yield up to three operations when the third record arrives.
                val callType = if (cv.containsKey("service_type")) {
                    cv.getAsInteger("service_type")
                } else {
                    null
                }
                when {
                    callType == 10250 -> {
                        callLogListSwitchCall.add(cv)
                    }

                    callType == 10200 || callType == 10450 -> {
                        listOperation.addAll(
                            insertCallLogSwitchCall(
                                contactsHashMap,
                                callLogsCommonModel,
                                numberListOfFrequentContacts,
                                callLogListSwitchCall,
                                cv
                            )
                        )
                        // The buffer is cleared after every flush, whether or not the helper
                        // returned operations.
                        callLogListSwitchCall.clear()
                    }

                    else -> {
                        // A null result means the record was a duplicate or lacked fields, so
                        // nothing is added.
                        insertCallLog(
                            contactsHashMap,
                            callLogsCommonModel,
                            numberListOfFrequentContacts,
                            cv
                        )?.apply { listOperation.add(this) }
                    }
                }
            }

            // When memo records were read, they are inserted and copied onto matching call logs.
            // Otherwise the memos already on device call logs are re-applied by number. Those
            // updates are queued after the inserts, so they also reach restored rows.
            if (tagRestore) {
                listOperation.addAll(restoreTagManager(tagList, recordClientHelper, projection2))
            } else {
                val memoMap = hashMapOf<String, String>()
                val secProjection = arrayOf("sec_memo", "number")
                try {
                    // Rows are read oldest first, so for a number with several memos the newest
                    // overwrites the others in memoMap, e.g. number 555 with an older memo a and a
                    // newer memo b maps to b.
                    mContentResolver.query(
                        CallLogUris.allCallLogsUri,
                        secProjection,
                        null,
                        null,
                        "date"
                    )?.use {
                        while (it.moveToNext()) {
                            val memo =
                                it.getString(it.getColumnIndexOrThrow(secProjection[0]))
                            if (memo != null) {
                                val number =
                                    it.getString(it.getColumnIndexOrThrow(secProjection[1]))
                                if (number != null) {
                                    memoMap[number] = memo
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // One update per number sets that memo on every call log row whose number equals
                // it exactly.
                if (memoMap.size > 0) {
                    val wordValues = ContentValues()
                    memoMap.forEach {
                        val selectionArgs = arrayOf(it.key)
                        wordValues.put("sec_memo", it.value)
                        listOperation.add(
                            ContentProviderOperation.newUpdate(
                                CallLogUris.allCallLogsUri
                            ).withValues(wordValues)
                                .withSelection(
                                    "number = ? ",
                                    selectionArgs
                                )
                                .build()
                        )
                        wordValues.clear()
                    }
                }
            }

            // Batch insert with error handling to skip unsupported call logs
            listOperation.chunked(50).forEach {
                // Each chunk holds at most 50 operations, e.g. 120 operations run as batches of
                // 50, 50 and 20. An IllegalArgumentException drops only its own chunk, and later
                // chunks still run. Any other exception is printed and likewise drops only that
                // chunk.
                try {
                    val result = mContentResolver.applyBatch(
                        "logs",
                        ArrayList(it)
                    )
                    Logger2.info(TAG, "restoreRecord result: $result")
                } catch (e: IllegalArgumentException) {
                    Logger2.warn(
                        TAG,
                        "Skip unsupported call log (voicemail on unsupported device): ${e.message}"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Every usage update writes these same values, a single null number column; the number
            // and date travel in the URI built per pair.
            val wordValues = ContentValues()
            wordValues.putNull("number")
            try {
                // Runs after the call log batches and uses the pairs collected by the insert
                // helpers.
                updateFrequentlyContacts(numberListOfFrequentContacts, wordValues)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Restore search records with error handling
            // If search restore fails, it will be logged as warning but won't fail the entire restore
            try {
                // Search entries are restored last, after the call log and contact writes.
                restoreSearchRecords(searchList, recordClientHelper)
            } catch (e: Exception) {
                Logger2.warn(TAG, "restoreRecord: Search restore failed, but call log restore succeeded: ${e.message}")
            }
            
            Logger2.debug(TAG, "Call log restore completed successfully")
            // True even when some chunks, usage updates or search entries failed.
            return true
        } catch (e: Exception) {
            // Critical error that prevents restore
            Logger2.error(TAG, "Critical error during restore: ${e.message}")
            e.printStackTrace()
            return false
        }
    }

    /**
     * Returns true only when a call log row already has the same date, number and type, and also
     * the same sec_msg_id for message log types that carry one. It queries only when date and
     * duration are both non-null, though duration is not part of the match. A failed or null query
     * counts as no duplicate, so the record is inserted.
     */
    private fun isDuplicated(
        date: Long?,
        number: String?,
        type: String?,
        duration: Long?,
        logType: Int?,
        secMsgId: String?
    ): Boolean {
        if (date != null && duration != null) {
            var select = "date= ? AND number = ? " +
                    "AND type = ? "
            var selectionArgs: Array<String?> = arrayOf(
                date.toString(),
                number,
                type
            )

            // e.g. logtype 200 with a sec_msg_id adds that id to the match, while logtype 100
            // ignores sec_msg_id.
            if (secMsgId != null && logType != null && isMessageLog(logType)) {
                select = "date= ? AND number = ? " +
                        "AND type = ? AND sec_msg_id = ? "
                selectionArgs = arrayOf(
                    date.toString(),
                    number,
                    type,
                    secMsgId
                )
            }

            try {
                mContentResolver.query(
                    CallLogUris.allCallLogsUri,
                    arrayOf("_id"),
                    select,
                    selectionArgs,
                    null
                )?.use {
                    return if (it.count > 0) {
                        true
                    } else {
                        false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return false
    }

    /**
     * The fixed set of ten log types for which needToUpdateFrequentContacts requires a positive
     * duration.
     */
    private fun isCallLogType(value: Int): Boolean {
        return (value == 100 ||
                value == 1000 ||
                value == 150 ||
                value == 500 ||
                value == 1050 ||
                value == 800 ||
                value == 1150 ||
                value == 1450 ||
                value == 110 ||
                value == 1400)
    }

    /**
     * Decides whether a restored row yields usage feedback. It needs a non-zero contactid, a
     * non-empty number and the outgoing type. When logtype is one of isCallLogType's values, it
     * also needs a duration above zero, though a missing duration passes. E.g. an outgoing row
     * with contactid 12, logtype 100 and duration 0 gives false, while the same row with logtype
     * 200 gives true.
     */
    private fun needToUpdateFrequentContacts(cv: ContentValues): Boolean {
        val contactId = cv.getAsInteger("contactid")

        if (contactId == null || contactId == 0) {
            return false
        }

        val number = cv.getAsString("number")

        if (TextUtils.isEmpty(number)) {
            return false
        }

        val type = cv.getAsInteger("type")

        if (type == null || type != CallLog.Calls.OUTGOING_TYPE) {
            return false
        }

        val logType = cv.getAsInteger("logtype")

        if (logType != null && isCallLogType(logType)) {
            val duration = cv.getAsInteger("duration")

            return if (duration != null) duration > 0 else true
        }

        return true
    }

    /**
     * Sends one update per (number, date) pair to the contacts usage URI, built as the base plus
     * the number as a path segment with date and type=call parameters. Batches flush at 50
     * operations, and the remainder is sent at the end. A failed batch is printed and its
     * operations are dropped, while later batches still run.
     */
    private fun updateFrequentlyContacts(
        argsList: ArrayList<Pair<String, String>>,
        wordValues: ContentValues
    ) {
        if (argsList.size > 0) {
            val operations = ArrayList<ContentProviderOperation>()
            argsList.forEach {
                operations.add(
                    ContentProviderOperation.newUpdate(
                        USAGE_RESTORE_URI.buildUpon()
                            .appendPath(it.first).appendQueryParameter("date", it.second)
                            .appendQueryParameter(
                                "type",
                                "call"
                            ).build()
                    ).withValues(wordValues).build()
                )

                if (operations.size >= 50) {
                    try {
                        mContentResolver.applyBatch(
                            ContactsContract.AUTHORITY,
                            operations
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    operations.clear()
                }
            }

            if (operations.size > 0) {
                try {
                    mContentResolver.applyBatch(
                        ContactsContract.AUTHORITY,
                        operations
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The logtype values treated as messages, for which both duplicate checks also match
     * sec_msg_id.
     */
    private fun isMessageLog(value: Int): Boolean {
        return (value == 200
                || value == 300
                || value == 1650 || value == 1600)
    }

    /**
     * Returns the values to insert, or null to drop the record, after filling contact values into
     * cv. A record whose presentation CallLogUris.isRejectedCallType accepts is kept with its
     * number blanked if it has date and duration and no row matches its date, presentation and
     * type. Any other record is kept only if it has number, date and duration and isDuplicated
     * finds no match. Only such a record may add a (number, date) pair for usage feedback.
     */
    private fun checkAndUpdateCallLogValue(
        cv: ContentValues,
        contactsHashMap: HashMap<String, ContactInfo>,
        callLogsCommonModel: CallLogCache,
        numberListOfFrequentContacts: ArrayList<Pair<String, String>>
    ): ContentValues? {

        val hasDate = cv.containsKey("date")
        val hasDuration = cv.containsKey("duration")

        val isDateAndDurationSet = hasDate && hasDuration

        val hasNumber = cv.containsKey("number")
        // isNumberSet also needs date and duration, since isDuplicated only queries when both are
        // present.
        val isNumberSet = hasNumber && isDateAndDurationSet

        val bearingCallNumberPresentation = cv.getAsInteger("presentation")

        callLogsCommonModel.fillContactValues(cv, contactsHashMap)

        if (CallLogUris.isRejectedCallType(bearingCallNumberPresentation) && isDateAndDurationSet && !isDuplicatedForSpecialNumber(
                cv.getAsString("date"),
                bearingCallNumberPresentation,
                cv.getAsString("type"),
                cv.getAsInteger("duration"),
                cv.getAsInteger("logtype"),
                cv.getAsString("sec_msg_id")
            )
        ) {
            cv.put("number", "")

            return cv
        }

        // A rejected-presentation record that matched an existing row falls through to here and is
        // then checked by number.
        if (isNumberSet && !isDuplicated(
                cv.getAsLong("date"),
                cv.getAsString("number"),
                cv.getAsString("type"),
                cv.getAsLong("duration"),
                cv.getAsInteger("logtype"),
                cv.getAsString("sec_msg_id")
            )
        ) {
            if (needToUpdateFrequentContacts(cv)) {
                numberListOfFrequentContacts.add(
                    Pair(
                        cv.getAsString("number"),
                        cv.getAsString("date")
                    )
                )
            }

            return cv
        }

        return null
    }


    /**
     * Wraps the checked values in a single insert through RESTORE_URI_WITH_SKIP_FREQUENT, or
     * returns null when the checks drop the record.
     */
    private fun insertCallLog(
        contactsHashMap: HashMap<String, ContactInfo>,
        callLogsCommonModel: CallLogCache,
        numberListOfFrequentContacts: ArrayList<Pair<String, String>>,
        it2: ContentValues
    ): ContentProviderOperation? {
        val cv =
            checkAndUpdateCallLogValue(it2, contactsHashMap, callLogsCommonModel, numberListOfFrequentContacts)


        if (cv != null) {
            return ContentProviderOperation.newInsert(RESTORE_URI_WITH_SKIP_FREQUENT)
                .withValues(cv)
                .build()
        }
        return null
    }


    /**
     * Checks only the closing record it2, and that result decides for the whole group; the held
     * records are inserted before it2 without duplicate checks of their own. A
     * rejected-presentation group is inserted with every number blanked and no contact fill. A
     * normal group gets contact values and may add usage feedback for it2 only. Otherwise the list
     * is empty and the whole group is dropped.
     */
    private fun insertCallLogSwitchCall(
        contactsHashMap: HashMap<String, ContactInfo>,
        callLogsCommonModel: CallLogCache,
        numberListOfFrequentContacts: ArrayList<Pair<String, String>>,
        callLogListSwitchCall: ArrayList<ContentValues>,
        it2: ContentValues
    ): List<ContentProviderOperation> {
        val operations = mutableListOf<ContentProviderOperation>()

        val hasDate = it2.containsKey("date")
        val hasDuration = it2.containsKey("duration")

        val isDateAndDurationSet = hasDate && hasDuration

        val hasNumber = it2.containsKey("number")
        val isNumberSet = hasNumber && isDateAndDurationSet

        val bearingCallNumberPresentation = it2.getAsInteger("presentation")


        if (CallLogUris.isRejectedCallType(bearingCallNumberPresentation) && isDateAndDurationSet && !isDuplicatedForSpecialNumber(
                it2.getAsString("date"),
                bearingCallNumberPresentation,
                it2.getAsString("type"),
                it2.getAsInteger("duration"),
                it2.getAsInteger("logtype"),
                it2.getAsString("sec_msg_id")
            )
        ) {
            callLogListSwitchCall.forEach { cValues ->
                cValues.put("number", "")

                operations.add(
                    ContentProviderOperation
                        .newInsert(RESTORE_URI_WITH_SKIP_FREQUENT)
                        .withValues(cValues)
                        .build()
                )
            }
            it2.put("number", "")

            operations.add(
                ContentProviderOperation
                    .newInsert(RESTORE_URI_WITH_SKIP_FREQUENT)
                    .withValues(it2)
                    .build()
            )

            return operations
        }

        if (isNumberSet && !isDuplicated(
                it2.getAsLong("date"),
                it2.getAsString("number"),
                it2.getAsString("type"),
                it2.getAsLong("duration"),
                it2.getAsInteger("logtype"),
                it2.getAsString("sec_msg_id")
            )
        ) {
            callLogListSwitchCall.forEach { cValues ->
                callLogsCommonModel.fillContactValues(cValues, contactsHashMap)

                operations.add(
                    ContentProviderOperation
                        .newInsert(RESTORE_URI_WITH_SKIP_FREQUENT)
                        .withValues(cValues)
                        .build()
                )
            }

            callLogsCommonModel.fillContactValues(it2, contactsHashMap)

            operations.add(
                ContentProviderOperation
                    .newInsert(RESTORE_URI_WITH_SKIP_FREQUENT)
                    .withValues(it2)
                    .build()
            )

            if (needToUpdateFrequentContacts(it2)) {
                numberListOfFrequentContacts.add(
                    Pair(
                        it2.getAsString("number"),
                        it2.getAsString("date")
                    )
                )
            }
        }

        return operations
    }

    /**
     * For each memo record it builds two operations. One inserts the record into the memo table.
     * The other copies sec_memo onto call logs whose number, normalized_number or e164_number
     * matches with LIKE. The normalized and e164 tests apply only to non-empty columns, so a
     * missing value, passed as an empty string, cannot match through them. Cancellation throws,
     * which ends the whole restore with false.
     */
    private fun restoreTagManager(
        records: MutableList<JSONObject>,
        recordClientHelper: GroupCallback,
        strColumns: List<String>
    ): List<ContentProviderOperation> {
        val callLogList = mutableListOf<ContentProviderOperation>()
        records.forEach { jsObject ->
            if (recordClientHelper.isCanceled()) {
                throw Exception("Restore is canceled")
            }
            if (jsObject.has("TYPE")) {
                recordClientHelper.markRestored(jsObject.getString("TYPE"))
            }
            jsObject.remove("TYPE")
            jsObject.remove("_id")
            val jsonString = jsObject.toString()

            val values =
                CoverScreenWidgetUtils.jsonToValues(jsonString, strColumns)
            callLogList.add(
                ContentProviderOperation
                    .newInsert(app.data.constants.CallLogContract.SEC_MEMO_URI)
                    .withValues(values)
                    .build()
            )
            // A fresh ContentValues per record holds only the memo text for the update.
            val wValues = ContentValues()
            wValues.put("sec_memo", values.getAsString("sec_memo"))
            val number = values.getAsString("number") ?: ""
            val normalizedNumber = values.getAsString("normalized_number") ?: ""
            val e164Number = values.getAsString("e164_number") ?: ""
            val selectionArgs = arrayOf(number, normalizedNumber, e164Number)
            callLogList.add(
                ContentProviderOperation
                    .newUpdate(
                        CallLogUris.allCallLogsUri
                    )
                    .withValues(wValues)
                    .withSelection(
                        "number LIKE ? OR (normalized_number <> '' AND normalized_number" +
                                " LIKE ?) OR (e164_number <> '' AND e164_number LIKE ?)",
                        selectionArgs
                    )
                    .build()
            )
        }
        return callLogList
    }

    /**
     * Add recent search keys and date to backup records
     * Adds the search enabled key (S0) and, when search is enabled, one key per search record
     * 
     * @param recordClientHelper Callback for backup operations
     */
    private fun addSearchKeyAndDate(recordClientHelper: GroupCallback) {
        Logger2.debug(TAG, "addSearchKeyAndDate: Starting search key backup from recent_search database")
        
        val date = System.currentTimeMillis()

        // The flag is read with true as its default, the same read backupSearchRecords makes.
        val isSearchEnabled = run {
            val model = recentSearchModel
            val handler = (model as ContactsTaskHandler).handler
            handler.getBoolean("recent_search_enabled", true)
        }
        Logger2.debug(TAG, "addSearchKeyAndDate: isSearchEnabled $isSearchEnabled")
        
        // Add search enabled key (S0)
        recordClientHelper.addKey(date, "$ID_MAKER_SEARCH$INDEX_SEARCH_ENABLED")
        
        // When search is disabled only S0 is registered; otherwise keys S1 to Sn follow, n being
        // the current history size, e.g. three entries give S0, S1, S2 and S3.
        if (isSearchEnabled) {
            val records = getRecentSearchHistory()
            val size = records.size
            Logger2.debug(TAG, "addSearchKeyAndDate: Found $size search records")
            
            for (i in 1..size) {
                val key = "$ID_MAKER_SEARCH$i"
                recordClientHelper.addKey(date, key)
                Logger2.debug(TAG, "addSearchKeyAndDate: Added key $key")
            }
        }
    }

    /**
     * Backup recent search enabled flag and search records
     * 
     * @param recordClientHelper Callback for backup operations
     * @param date Current date for tracking
     */
    private fun backupSearchRecords(recordClientHelper: GroupCallback, date: Long) {
        try {
            Logger2.debug(TAG, "backupSearchRecords: Starting search record backup")

            val model = recentSearchModel
            val handler = (model as ContactsTaskHandler).handler
            val isSearchEnabled = handler.getBoolean("recent_search_enabled", true)

            Logger2.debug(TAG, "backupSearchRecords: isSearchEnabled $isSearchEnabled")

            // Add search enabled key (S0)
            val searchEnabledJson = JSONObject().apply {
                put("TYPE", ID_MAKER_SEARCH)
                put("$ID_MAKER_SEARCH$INDEX_SEARCH_ENABLED", isSearchEnabled)
            }
            recordClientHelper.writeRecord(
                "$ID_MAKER_SEARCH$INDEX_SEARCH_ENABLED",
                searchEnabledJson.toString(),
                date
            )
            
            // Entries are written whatever the flag is. Each is serialized with Gson and stored as
            // a string under its key, numbered from 1 in the order getRecentSearchHistory returns,
            // e.g. the second entry goes under S2.
            val gson = Gson()
            val records = getRecentSearchHistory()
            Logger2.debug(TAG, "backupSearchRecords: Found ${records.size} search records")
            
            var index = 0
            for (record in records) {
                index++
                
                // Add search record (S1, S2, S3, ...)
                val key = "$ID_MAKER_SEARCH$index"
                val recordJson = gson.toJson(record)
                // Search key and record
                val jsonObject = JSONObject().apply {
                    put("TYPE", ID_MAKER_SEARCH)
                    put(key, recordJson)
                }

                Logger2.debug(TAG, "backup json ($key) : $jsonObject")

                recordClientHelper.writeRecord(key, jsonObject.toString(), date)
                Logger2.debug(TAG, "backupSearchRecords: Backed up $key")
            }
            Logger2.debug(TAG, "backupSearchRecords: Search record backup completed successfully")
        } catch (e: Exception) {
            Logger2.error(TAG, "backupSearchRecords: Failed to backup search records: ${e.message}")
            // Rethrown so backupRecord logs it; call log and memo records already written stay
            // written.
            throw e
        }
    }

    /**
     * Restore search records from backup in key order
     * 
     * @param records List of JSONObjects containing search records
     * @param groupCallback Callback for restore operations
     */
    private fun restoreSearchRecords(records: List<JSONObject>, groupCallback: GroupCallback) {
        // Nothing is granted or written when no search records were read.
        if (records.isEmpty()) {
            return
        }

        try {
            grantRecentSearchPermissionToSCloud()
            Logger2.debug(TAG, "restoreSearchRecords: Starting search record restore")

            val model = recentSearchModel as ContactsTaskHandler
            val gson = Gson()
            
            // Parse and sort search records
            val searchRecords = records.mapNotNull { object_ ->
                var key: String? = null
                for (name in object_.keys().asSequence()) {
                    if (name.startsWith(ID_MAKER_SEARCH) && name != "TYPE") {
                        key = name
                        break
                    }
                }
                val match = key
                if (match != null) {
                    val numberValue = match.removePrefix(ID_MAKER_SEARCH).toIntOrNull()
                    if (numberValue != null) {
                        Triple(numberValue, match, object_)
                    } else {
                        null
                    }
                } else {
                    null
                }
            }.sortedWith(
                compareBy<Triple<Int, String, JSONObject>> { it.first }
            )

            for ((index, key, jsObject) in searchRecords) {
                // Cancellation throws out of this method; restoreRecord logs it as a search
                // failure and still returns true.
                if (groupCallback.isCanceled()) {
                    throw Exception("Search restore is canceled")
                }
                // S0 holds a boolean; every other index holds a Gson string that is parsed into
                // RecentSearchData and saved through the model's helper.
                if (index == INDEX_SEARCH_ENABLED.toInt()) {
                    // Restore search enabled flag
                    run {
                        val model2 = commonPreferenceModel
                        val value = jsObject.getBoolean(key)
                        model2.putBoolean("recent_search_enabled", value)
                    }
                } else {
                    // Restore search record
                    val record = gson.fromJson(jsObject.getString(key), RecentSearchData::class.java)
                    model.helper.saveRecord(record, model.modelType)
                }
                groupCallback.markRestored(key)
                Logger2.debug(TAG, "restoreSearchRecords: Restored $key")
            }
            Logger2.debug(TAG, "restoreSearchRecords: Search record restore completed successfully")
        } finally {
            // Runs even on failure, so the grant lasts only for this restore.
            revokeRecentSearchPermissionFromSCloud()
        }
    }


    /**
     * Query recent search history, oldest entry last
     *
     * @return List of RecentSearchData
     */
    private fun getRecentSearchHistory(): List<RecentSearchData> {
        val records = mutableListOf<RecentSearchData>()
        
        try {
            // The grant covers only this read and is revoked in finally, even if the query throws.
            grantRecentSearchPermissionToSCloud()
            
            val model = recentSearchModel as ContactsTaskHandler
            val modelType = model.modelType
            val query = RecentSearchQuery(model, modelType, 1)
            // A null cursor leaves the list empty.
            val cursor = Single.fromCallable(query).execute() as CallLogCursor?
            
            cursor?.use {
                while (it.cursor.moveToNext()) {
                    records.add(it.readData())
                }
            }
            
            // The list is returned in the reverse of cursor order, and backup numbering S1, S2 and
            // onward follows this reversed order.
            records.reverse()
        } finally {
            revokeRecentSearchPermissionFromSCloud()
        }
        return records
    }

    /**
     * Grant permission to S Cloud for recent search backup/restore
     */
    private fun grantRecentSearchPermissionToSCloud() {
        // Grants read and write access on RecentSearchUri to the package named below; each grant
        // in this class is paired with a revoke in a finally block.
        val appContext = Logger2.appContext()
        appContext.grantUriPermission(
            "com.samsung.android.scloud",
            RecentSearchUri.URI,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
    }

    /**
     * Revoke permission from S Cloud for recent search backup/restore
     */
    private fun revokeRecentSearchPermissionFromSCloud() {
        // Withdraws the same read and write flags that the grant gave to the same package.
        val appContext = Logger2.appContext()
        appContext.revokeUriPermission(
            "com.samsung.android.scloud",
            RecentSearchUri.URI,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
    }

    /**
     * Counterpart of isDuplicated for rows whose number gets blanked. It matches on date,
     * presentation and type instead of number, plus sec_msg_id for message log types. Only a null
     * duration skips the query, and date is passed on as a string. A failed or null query counts
     * as no duplicate.
     */
    private fun isDuplicatedForSpecialNumber(
        date: String?,
        presentation: Int?,
        type: String?,
        duration: Int?,
        logType: Int?,
        secMsgId: String?
    ): Boolean {
        if (duration == null) return false

        var selection = "date=? AND presentation=? " +
                "AND type=?"
        var selectionArgs: Array<String?> = arrayOf(
            date,
            presentation.toString(),
            type
        )
        if (secMsgId != null && logType != null && isMessageLog(logType)) {
            selection = "date= ? AND presentation= ? " +
                    "AND type= ? AND sec_msg_id = ? "
            selectionArgs = arrayOf(
                date,
                presentation.toString(),
                type,
                secMsgId
            )
        }

        try {
            mContentResolver.query(
                CallLogUris.allCallLogsUri, arrayOf("_id"), selection,
                selectionArgs, null
            )?.use {
                return if (it.count > 0) true else false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    companion object {
        const val TYPE = "TYPE"
        const val USAGE_TYPE_CALL = "call"
        
        // Key prefix
        const val ID_MAKER_CALLLOG = "C"
        const val ID_MAKER_TAG = "T"
        const val ID_MAKER_SEARCH = "S"
        // Search Index
        private const val INDEX_SEARCH_ENABLED = "0"

        /**
         * Log tag used by every message here; it does not match the class name.
         */
        private const val TAG = "CallLogBNRClientImpl"

        /**
         * Columns read for backup and listed for restore; both paths append sim_id on multi-SIM
         * models and data1 to data4, and restore also adds sec_line_status.
         */
        @SuppressLint("InlinedApi")
        private val CALLLOG_COLUMNS = arrayOf(
            "_id",
            "name",
            "date",
            "duration",
            "number",
            "post_dial_digits",
            "presentation",
            "type",
            "is_read",
            "new",
            "logtype",
            "m_subject",
            "m_content",
            "sec_msg_id",
            "sec_icc_id",
            "cnap_name",
            "cdnip_number",
            "service_type",
            "sec_memo",
            "sec_record",
            "fenmevan",
            "sec_screen_call",
            "sec_ringing_time",
            "sec_rtt",
            "sec_call_summary_title",
            "sec_rallator",
            "spam_report",
            "sec_ai_answer_caller",
            "sec_ai_answer_summary",
            "subscription_component_name",
            "subscription_id",
            "uuid"
        )

        /**
         * Columns of memo rows; number, normalized_number and e164_number drive the call log match
         * in restoreTagManager.
         */
        private val TAG_COLUMNS = arrayOf(
            "_id",
            "number",
            "normalized_number",
            "e164_number",
            "countryiso",
            "sec_memo"
        )

        /**
         * Base of the usage updates; updateFrequentlyContacts appends the number as a path segment
         * plus date and type query parameters.
         */
        private val USAGE_RESTORE_URI =
            Uri.parse("content://com.android.contacts/data/usagefeedback/phone_lookup")

        /**
         * Every restored call log insert goes through this URI with skip_frequent=true, while
         * usage feedback is sent separately through updateFrequentlyContacts.
         */
        private val RESTORE_URI_WITH_SKIP_FREQUENT =
            CallLogUris.allCallLogsUri.buildUpon()
                .appendQueryParameter("skip_frequent", "true").build()
    }
}
