/*
 * Turns backed-up call-log rows into insert operations for the call-log data source, skipping rows
 * that lack required fields, are already present, or are voicemail logs on a device without
 * voicemail. insertCallLogValues walks the rows and routes each by service_type: most go through
 * checkAndUpdateCallLogValue, 10250 rows wait in the caller-owned backupData list, and a 10200 or
 * 10450 row flushes that list together with itself. checkAndUpdateCallLogValue fills contact
 * values through valueProcessor, then accepts the row as a normal log, accepts it as a special
 * number with its number blanked, or rejects it. Accepted rows that pass shouldKeepCallLog also
 * add a (number, date) pair to pendingPairs, which grows across calls and is never cleared here.
 * dataSource must be a BelraRelDataSource, since every check and insert casts it to one.
 */
package app.calllog.backup

import android.content.ContentValues
import android.text.TextUtils
import android.util.Pair
import app.Logger2
import app.bootstrap.SettingsFactory
import android.content.Context
import app.calllog2.BelraRelDataSource
import app.datasource2.DataSource
import app.calllog2.IntCallback
import app.common.util.DataUsageUtils
import calllog4.CallLogsCommonModel as CallLogCache
import calllog4.CallLogsCommonModel
import provider.uris.CallLogUris
import app.providers.ServiceSupplier
import decorator.Decorator

/**
 * Helper for processing call log values during a Smart Switch restore.
 */
class CallLogRestoreModel(
    @JvmField val dataSource: DataSource,
    @JvmField val config: Any?,
    @JvmField val valueProcessor: CallLogCache
) {
    /**
     * The Smart Switch restore service's form: the call-log provider's backup data source on the app's resolver and
     * the common call-log model from its factory (as CallLogBNRClientImpl.restoreRecord builds it). No restore
     * configuration exists in this tree; nothing reads [config].
     */
    constructor(context: Context) : this(
        BelraRelDataSource(context.contentResolver),
        null,
        Decorator.decorate(ServiceSupplier(16)) as CallLogsCommonModel
    )

    @JvmField
    val lazyHolder: Lazy<*> = DataUsageUtils.createLazy(SettingsFactory(27))

    /** Pairs of (number, date) of restored call logs that pass [shouldKeepCallLog] */
    @JvmField
    val pendingPairs: ArrayList<Pair<String?, String?>> = ArrayList()

    @JvmField
    var progressListener: IntCallback? = null

    /**
     * Fills the contact values into [data] and decides whether it should be restored.
     * Returns null when the call log is to be skipped.
     */
    fun checkAndUpdateCallLogValue(data: ContentValues, hashMap: HashMap<String, Any>): ContentValues? {
        // Contact values are filled before any check reads the row, so the duplicate checks,
        // shouldKeepCallLog and the returned values all see the filled row.
        valueProcessor.fillContactValues(data, hashMap)
        // A special number needs only date and duration; a normal log also needs a number.
        val hasEssentialForSpecialNumber = data.containsKey("date") && data.containsKey("duration")
        val hasEssential = data.containsKey("number") && hasEssentialForSpecialNumber
        val presentation = data.getAsInteger("presentation")
        val startedAt = data.getAsString("date")
        val number = data.getAsString("number")
        val callLogType = data.getAsString("type")
        val duration = data.getAsInteger("duration")
        val subType = data.getAsInteger("logtype")
        val secMessageId = data.getAsString("sec_msg_id")
        // Both duplicate queries run for every row, even when the branch taken below uses only one
        // of them.
        val duplicatedCallLog = (dataSource as BelraRelDataSource).isDuplicateCallLog(
            startedAt,
            number,
            callLogType,
            duration,
            subType,
            secMessageId
        )
        val duplicatedSpecialNumber = dataSource.isDuplicateSpecialNumber(
            data.getAsString("date"),
            presentation,
            data.getAsString("type"),
            data.getAsInteger("duration"),
            data.getAsInteger("logtype"),
            data.getAsString("sec_msg_id")
        )
        Logger2.info(
            "CallLogBNRQuabeBexModel",
            "checkAndUpdateCallLogValue: hasEssentialForSpecialNumber: $hasEssentialForSpecialNumber,hasEssential $hasEssential,specialNumber $presentation,isDuplicatedCallLog $duplicatedCallLog,isDuplicatedForSpecialNumber $duplicatedSpecialNumber"
        )
        // Order of cases: a row with number, date and duration that is not a duplicate is returned
        // as is. Failing that, a row with a rejected presentation plus date and duration that is
        // not a special-number duplicate is returned with its number blanked. Anything else gives
        // null. For example, a rejected-presentation row with no number, a date and a duration of
        // 0 takes the second case.
        return if (hasEssential && !duplicatedCallLog) {
            if (shouldKeepCallLog(data)) {
                val pair = Pair<String?, String?>(data.getAsString("number"), data.getAsString("date"))
                pendingPairs.add(pair)
            }
            data
        } else if (CallLogUris.isRejectedCallType(presentation) && hasEssentialForSpecialNumber && !duplicatedSpecialNumber) {
            // The special-number duplicate check above matches on presentation rather than number,
            // so the stored number is an empty string.
            data.put("number", "")
            data
        } else null
    }

    /**
     * Builds the insert operations for the given call logs.
     * Logs with service type 10250 are collected in [backupData] until a following
     * 10200 or 10450 log inserts them together with itself.
     */
    fun insertCallLogValues(
        originBackupData: ArrayList<ContentValues?>,
        backupData: ArrayList<ContentValues>,
        hashMap: HashMap<String, Any>,
        totalCount: Int,
        isVoicemailSupported: Boolean
    ): ArrayList<*> {
        Logger2.info(
            "CallLogBNRQuabeBexModel",
            "insertCallLogValues: calllog array size " + originBackupData.size + ", total count " + totalCount
        )
        // Operations keep input order, except that 10250 rows are added only when a later 10200 or
        // 10450 row flushes them.
        val operationData = ArrayList<Any>()

        // Counts of skipped and restored voicemail logs
        var voicemailSkippedCount = 0
        var voicemailRestoredCount = 0

        for ((index, callLog) in originBackupData.withIndex()) {
            val subType = callLog?.getAsInteger("logtype")

            // Filter voicemail logs based on device capability
            if (subType != null && subType == 1800) {
                if (!isVoicemailSupported) {
                    Logger2.warn("CallLogBNRQuabeBexModel", "Skip voicemail log (logtype=1800) on unsupported device")
                    voicemailSkippedCount++
                    continue
                } else {
                    Logger2.info("CallLogBNRQuabeBexModel", "Device supports voicemail - will restore this log")
                    voicemailRestoredCount++
                }
            }

            callLog!!
            // ContentValues keys are case-sensitive, so only the upper-case "TYPE" key is removed;
            // the lower-case "type" used by the checks stays.
            if (callLog.containsKey("TYPE")) {
                callLog.remove("TYPE")
            }
            // When sec_icc_id is missing it falls back to subscription_id; if both are missing, a
            // null value is stored.
            if (callLog.getAsString("sec_icc_id") == null) {
                callLog.put("sec_icc_id", callLog.getAsString("subscription_id"))
            }

            val data: ContentValues?
            if (callLog.containsKey("service_type")) {
                val service_type = callLog.getAsInteger("service_type")
                // Buffered 10250 rows get no contact fill and no duplicate check yet. backupData
                // belongs to the caller, so rows still buffered at the end of this call stay there
                // for the next call.
                if (service_type != null && service_type == 10250) {
                    backupData.add(callLog)
                    data = callLog
                } else if (service_type != 10200 && service_type != 10450) {
                    data = checkAndUpdateCallLogValue(callLog, hashMap)
                    if (data != null) {
                        operationData.add(
                            (dataSource as BelraRelDataSource).newInsertOperation(data)
                        )
                    }
                } else {
                    Logger2.info(
                        "CallLogBNRQuabeBexModel",
                        "insertCallLogSwitchCall: " + backupData.size
                    )
                    // The buffered rows and the flushing row are collected here first so they are
                    // appended to operationData together.
                    val opSwitchCall = ArrayList<Any>()
                    val hasEssentialForSpecialNumber =
                        callLog.containsKey("date") && callLog.containsKey("duration")
                    val hasEssential =
                        callLog.containsKey("number") && hasEssentialForSpecialNumber
                    val specialNumber = callLog.getAsInteger("presentation")
                    // Logs inserted as special number are not inserted again below
                    var insertedForSpecialNumber = false
                    // On the special-number path, only the flushing row's duplicate check gates
                    // the whole group. The buffered rows are inserted with blanked numbers, with
                    // no contact fill and no duplicate check of their own.
                    if (CallLogUris.isRejectedCallType(specialNumber) && hasEssentialForSpecialNumber) {
                        val isDuplicatedForSpecialNumber =
                            (dataSource as BelraRelDataSource).isDuplicateSpecialNumber(
                                callLog.getAsString("date"),
                                specialNumber,
                                callLog.getAsString("type"),
                                callLog.getAsInteger("duration"),
                                callLog.getAsInteger("logtype"),
                                callLog.getAsString("sec_msg_id")
                            )
                        if (!isDuplicatedForSpecialNumber) {
                            val iterator = backupData.iterator()
                            while (iterator.hasNext()) {
                                val callLogSwitchCall = iterator.next()
                                callLogSwitchCall.put("number", "")
                                opSwitchCall.add(
                                    dataSource.newInsertOperation(
                                        callLogSwitchCall
                                    )
                                )
                            }
                            callLog.put("number", "")
                            opSwitchCall.add(
                                dataSource.newInsertOperation(callLog)
                            )
                            insertedForSpecialNumber = true
                        }
                    }
                    // This runs when the special-number path inserted nothing. For example, a
                    // rejected-presentation row that is a special-number duplicate but has a
                    // number is still tried here as a normal log.
                    if (!insertedForSpecialNumber && hasEssential) {
                        val isDuplicatedForVoLTE = (dataSource as BelraRelDataSource).isDuplicateCallLog(
                            callLog.getAsString("date"),
                            callLog.getAsString("number"),
                            callLog.getAsString("type"),
                            callLog.getAsInteger("duration"),
                            callLog.getAsInteger("logtype"),
                            callLog.getAsString("sec_msg_id")
                        )
                        if (!isDuplicatedForVoLTE) {
                            for (callLogSwitchCall2 in backupData) {
                                valueProcessor.fillContactValues(
                                    callLogSwitchCall2,
                                    hashMap
                                )
                                opSwitchCall.add(
                                    dataSource.newInsertOperation(
                                        callLogSwitchCall2
                                    )
                                )
                            }
                            // Only the flushing row is tested for pendingPairs; buffered rows are
                            // not.
                            valueProcessor.fillContactValues(callLog, hashMap)
                            opSwitchCall.add(
                                dataSource.newInsertOperation(callLog)
                            )
                            if (shouldKeepCallLog(callLog)) {
                                val pair = Pair<String?, String?>(callLog.getAsString("number"), callLog.getAsString("date"))
                                pendingPairs.add(pair)
                            }
                        }
                    }
                    operationData.addAll(opSwitchCall)
                    // The buffer is cleared even when nothing was inserted, so rows buffered
                    // before a duplicate or incomplete flushing row are dropped.
                    backupData.clear()
                    // Here data is only used for the log line below; it does not mean the row was
                    // inserted.
                    data = callLog
                }
            } else {
                data = checkAndUpdateCallLogValue(callLog, hashMap)
                if (data != null) {
                    operationData.add(
                        (dataSource as BelraRelDataSource).newInsertOperation(data)
                    )
                }
            }
            Logger2.info(
                "CallLogBNRQuabeBexModel",
                "insertCallLogValues: old value: $callLog"
            )
            Logger2.info("CallLogBNRQuabeBexModel", "insertCallLogValues: new value: $data")
            // Progress is reported at every 300th index, including 0, scaled into 0..89 with
            // integer division. For example, index 600 of a total of 1000 reports 600 * 90 / 1000
            // = 54. When totalCount is above 0, progressListener must be set.
            if (totalCount > 0 && index % 300 == 0) {
                progressListener!!.onValue(index * 90 / totalCount)
            }
        }

        // Log voicemail filtering summary
        if (voicemailSkippedCount > 0 || voicemailRestoredCount > 0) {
            Logger2.info("CallLogBNRQuabeBexModel", "Call Log Restore Summary (Smart Switch):")
            Logger2.info("CallLogBNRQuabeBexModel", "  - Voicemail logs restored: $voicemailRestoredCount")
            Logger2.warn("CallLogBNRQuabeBexModel", "  - Voicemail logs skipped: $voicemailSkippedCount")
        }

        return operationData
    }

    companion object {
        @JvmField
        var restoreDebugFlag = false

        /**
         * Whether a restored call log is collected into the (number, date) pairs: it needs a contact id,
         * a number and type 2, and for the listed log types a positive duration.
         */
        @JvmStatic
        fun shouldKeepCallLog(data: ContentValues): Boolean {
            // A contact id of 0 counts the same as a missing one.
            val contactId = data.getAsInteger("contactid")
            if (contactId == null || contactId == 0) {
                return false
            }
            val logType = data.getAsInteger("type")
            // An empty or null number, or any type other than exactly 2, rejects the row.
            if (TextUtils.isEmpty(data.getAsString("number")) || logType == null || logType != 2) {
                return false
            }
            val callType = data.getAsInteger("logtype")
            if (callType != null) {
                when (callType) {
                    // Only these log types need a positive duration. For example, logtype 100 with
                    // duration 0 gives false, while a null logtype or an unlisted one passes with
                    // any duration.
                    100, 1000, 150, 500, 1050, 800, 1150, 1450, 110, 1400 -> {
                        val duration = data.getAsInteger("duration")
                        if (duration == null || duration <= 0) {
                            return false
                        }
                    }
                }
            }
            return true
        }
    }
}

/**
 * The restore's per-number contact cache, typed as its callers hand it in. The common model's
 * fillContactValues looks each number up once and stores the contact (or null) under the number,
 * so the map only ever holds those values.
 */
@Suppress("UNCHECKED_CAST")
private fun CallLogsCommonModel.fillContactValues(values: ContentValues, numberMap: HashMap<String, Any>): ContentValues =
    fillContactValues(values, numberMap as HashMap<String, app.filter.ContactInfo?>)
