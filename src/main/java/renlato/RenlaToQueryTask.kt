/*
 * Callable that runs one of three lookups for a phone number, chosen by taskType. Type 0 is a
 * spam-marking lookup, type 1 returns the call logs whose reject_flag is 1 as a Flowable, and any
 * other value returns the newest such log. Queries go through RenlaToDataSource, whose
 * buildNumberQuery, assignSimSlot and checkHasCallLog shape the call-log results.
 */
package renlato

import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import app.Logger2
import app.calllog.StartupTaskRunnable
import app.calllog.util.AppUtils
import app.calllog4.BaseCallLog
import app.calllog4.BaseEmail
import app.calllog4.CallLogSimInfo
import app.calllog4.CallType2
import app.calllog4.HistoryItem
import app.calllog4.NumMarkResult
import app.contactlist2.EventDispatcher
import app.contacts.list2.ResultMappingFunction
import app.spam.data.SpamCallDataSource
import app.telephony.TelephonyModel
import app.text.DebugLog
import io.reactivex.rxjava3.core.Flowable
import java.util.ArrayList
import java.util.concurrent.Callable

class RenlaToQueryTask(
    val number: String?,
    val dataSource: RenlaToDataSource,
    val taskType: Int
) : Callable<Any?> {

    /**
     * Shorthand for the spam lookup, taskType 0.
     */
    constructor(renlaToDataSource: RenlaToDataSource, str: String?) : this(str, renlaToDataSource, 0)

    override fun call(): Any? {
        when (taskType) {
            0 -> {
                val spamCallDataSource = dataSource.numMarkProvider as SpamCallDataSource
                var result: NumMarkResult? = null
                val value: String? = number
                // An empty or null number returns null without a query.
                if (TextUtils.isEmpty(value)) {
                    Logger2.d("NumMarkDataSource", "getNumberInfo phone number is empty.")
                } else {
                    // A local emergency number is logged and also returns null without a query.
                    if (PhoneNumberUtils.isLocalEmergencyNumber(Logger2.get(), value!!)) {
                        DebugLog.log("doCheck - Emergency call: ", value, "NumMarkDataSource")
                    } else {
                        // The number is passed only as a selection argument, with no selection
                        // string, so the provider decides how it is matched.
                        val cursor = spamCallDataSource.contentResolver.query(
                            SpamCallDataSource.DETAIL_URI,
                            null,
                            null,
                            arrayOf(value),
                            null
                        )
                        cursor?.use {
                            // Only the first row is used. If there is no row, result stays null,
                            // which is logged.
                            if (it.moveToNext()) {
                                val info = NumMarkResult().apply {
                                    this.number = value
                                    count = it.getInt(it.getColumnIndexOrThrow(SpamCallDataSource.PROJECTION[2]))
                                    tagType = it.getInt(it.getColumnIndexOrThrow(SpamCallDataSource.PROJECTION[3]))
                                    val spamStr = it.getString(it.getColumnIndexOrThrow(SpamCallDataSource.PROJECTION[4]))
                                    // Each flag is true only when the column text is "true" in any
                                    // letter case; null, empty or other text gives false.
                                    isSpam = !TextUtils.isEmpty(spamStr) && spamStr.equals("true", ignoreCase = true)
                                    val ownReportStr = it.getString(it.getColumnIndexOrThrow(SpamCallDataSource.PROJECTION[7]))
                                    isOwnReported = !TextUtils.isEmpty(ownReportStr) && ownReportStr.equals("true", ignoreCase = true)
                                }
                                result = info
                                Logger2.d("NumMarkDataSource", "getNumberInfo $value : $info")
                            }
                        }
                        if (result == null) {
                            Logger2.e("NumMarkDataSource", "$value get number info result is null")
                        }
                    }
                }
                return result
            }
            1 -> {
                // The list stays empty when number is null or the query throws, and the Flowable
                // is still built from it.
                val logList: ArrayList<HistoryItem> = arrayListOf()
                if (number != null) {
                    try {
                        val resultSet = dataSource.queryHelper.query(RenlaToDataSource.buildNumberQuery(number), "date DESC")
                        resultSet?.use {
                            // SIM data for slots 0 and 1 is read once per query and reused for
                            // every row.
                            val simInfoReader = dataSource.simInfo as TelephonyModel
                            val simInfo1 = CallLogSimInfo(simInfoReader.getIccId(0), simInfoReader.getPhoneNumber2(0))
                            val simInfo2 = CallLogSimInfo(simInfoReader.getIccId(1), simInfoReader.getPhoneNumber2(1))

                            // Rows come newest first (date DESC), and the list keeps that order.
                            while (it.cursor.moveToNext()) {
                                val callLog = it.getCallLog() as BaseCallLog
                                RenlaToDataSource.assignSimSlot(callLog, simInfo1, simInfo2)
                                logList.add(HistoryItem(CallType2.RECENT, callLog.date, callLog, BaseEmail(), null))
                            }
                        }
                    } catch (exception: Exception) {
                        Logger2.e("RenlaToModel", "getCallLogList fail")
                        exception.printStackTrace()
                    }
                }
                // Obfuscated RxJava: Flowable.n = just, .k = map, w50.d_2(source, action, 1) = doFinally.
                val mapped = Flowable.just(logList).map(EventDispatcher(27, ResultMappingFunction(20)))
                return mapped.doFinally(StartupTaskRunnable(29))
            }
            else -> {
                // Only the newest matching row is used. It gets a SIM slot, the hasSpecificData
                // check with the same selection, and, when its own tag is empty, a memo from the
                // tag repository.
                var resultCallLog = if (number != null) {
                    val queryWhere = RenlaToDataSource.buildNumberQuery(number)
                    val simInfoProvider = dataSource.simInfo as TelephonyModel
                    var resultCallLog: BaseCallLog? = null

                    // Exceptions from this query are not caught here, so they propagate out of
                    // call().
                    val resultSet = dataSource.queryHelper.query(queryWhere, "date DESC LIMIT 1")
                    resultSet?.use {
                        if (it.cursor.moveToFirst()) {
                            val callLog = it.getCallLog() as BaseCallLog
                            val simInfo1 = CallLogSimInfo(simInfoProvider.getIccId(0), simInfoProvider.getPhoneNumber2(0))
                            val simInfo2 = CallLogSimInfo(simInfoProvider.getIccId(1), simInfoProvider.getPhoneNumber2(1))
                            RenlaToDataSource.assignSimSlot(callLog, simInfo1, simInfo2)
                            dataSource.checkHasCallLog(callLog, queryWhere)
                            val tag = callLog.tag
                            if ((tag == null || tag.isEmpty()) && number.isNotEmpty()) {
                                Logger2.i("RenlaToModel", "updateTagFromTagTable")
                                // The memo is looked up by the raw number given to the task, not a
                                // normalized form.
                                val tagValue = dataSource.tagRepository.getMemo(number)
                                callLog.tag = tagValue
                            }
                            resultCallLog = callLog
                        }
                    }
                    resultCallLog
                } else {
                    null
                }

                // A null number or no matching row falls back to the default log from
                // AppUtils.createDefaultCallLog.
                if (resultCallLog == null) {
                    resultCallLog = AppUtils.createDefaultCallLog()
                }
                return resultCallLog
            }
        }
    }
}
