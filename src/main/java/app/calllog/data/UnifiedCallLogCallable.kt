package app.calllog.data

import app.Logger2
import app.calllog4.BaseCallLog
import app.calllog4.BaseEmail
import app.calllog4.HistoryItem
import app.calldata.ShareTarget
import app.calllog.CallLogQueryBuilder
import app.calllog.util.AppUtils
import app.calllog5.CallHistoryModel
import calllog4.CallLogsCommonModel
import app.calllog9.CallLogTypeUtil
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.Callable

/**
 * The call history presenter's loads for a unified call log (history type 2: an entry with a uuid,
 * written by a calling app, see PhoneUtils.buildCallHistoryIntent). The entries are matched by
 * number, or by the cached name when the entry has no number, within the calling app's account
 * (subscription_component_name). Message logs stay out unless includeMessages.
 * - kind 0: every matching entry, newest first, as a Flowable of app.calllog4.HistoryItem (the
 *   shape CallLogTask gives the history list; calllog4's, with an empty BaseEmail as calllog6's
 *   UnifiedCallLogTask builds it).
 * - kind 1: the newest matching entry as the app.calllog4.BaseCallLog row model, or the not-found
 *   default log when there is none.
 */
class UnifiedCallLogCallable(
    @JvmField val includeMessages: Boolean,
    @JvmField val model: CallHistoryModel,
    @JvmField val number: String?,
    @JvmField val cachedName: String?,
    @JvmField val phoneAccountName: String?,
    @JvmField val kind: Int
) : Callable<Any> {

    override fun call(): Any {
        val selection = StringBuilder("uuid IS NOT NULL")
        val args = ArrayList<String>()
        if (!number.isNullOrEmpty()) {
            selection.append(" AND number = ?")
            args.add(number)
        } else if (!cachedName.isNullOrEmpty()) {
            selection.append(" AND name = ?")
            args.add(cachedName)
        }
        if (!phoneAccountName.isNullOrEmpty()) {
            selection.append(" AND subscription_component_name = ?")
            args.add(phoneAccountName)
        }
        if (!includeMessages) {
            selection.append(CallLogQueryBuilder.excludedTypesClause())
        }
        val commonModel = model.logSource as CallLogsCommonModel
        when (kind) {
            0 -> {
                val items = ArrayList<HistoryItem>()
                try {
                    model.cursorSource.getCallLogs(selection.toString(), args.toTypedArray(), "date DESC, _id ASC")?.use { cursor ->
                        while (cursor.cursor.moveToNext()) {
                            val callLog = cursor.getTypedData() as BaseCallLog
                            commonModel.updateSimSlot(callLog)
                            items.add(HistoryItem(ShareTarget.RECENT, callLog.date, callLog, BaseEmail(), null))
                        }
                    }
                } catch (e: Exception) {
                    Logger2.error("CallHistoryModel", "getUnifiedCallLogs Fail : " + e.message)
                }
                return Flowable.fromIterable(items)
            }
            1 -> {
                model.cursorSource.getCallLogs(selection.toString(), args.toTypedArray(), "date DESC, _id ASC LIMIT 1")?.use { cursor ->
                    if (cursor.cursor.moveToFirst()) {
                        val callLog = cursor.getTypedData() as BaseCallLog
                        commonModel.updateSimSlot(callLog)
                        return callLog
                    }
                }
                Logger2.info("CallHistoryModel", "getUnifiedCallLog count 0")
                return AppUtils.createDefaultCallLog()
            }
            else -> throw IllegalArgumentException("UnifiedCallLogCallable: unknown kind $kind")
        }
    }
}
