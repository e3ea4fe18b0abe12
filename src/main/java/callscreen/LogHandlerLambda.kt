/*
 * Holds small callbacks for RxJava chains in call history, voicemail, storage, mobile service and
 * blocked-count code, with one picked by kind. Kinds 0 and 1 split a Pair(number, RallaTorData)
 * into the key and the value for the toMap in BlockStatLambda. Kind 2 reports whether a
 * blocked-count Card is empty. The others cast or map a value, build a calendar history item, or
 * log a Throwable, a count, a flag or an Intent under fixed tags. Most branches cast their input,
 * so a value of the wrong type throws ClassCastException.
 */
package callscreen

import android.content.Intent
import android.view.View
import com.samsung.android.dialtacts.model.data.RallaTorData
import app.text.DebugLog
import app.intent.error.IntentException
import app.header.Card
import logging.LogUtils as ErrorLogger
import app.calllog4.BaseCalendar
import app.calllog4.BaseCallLog
import app.calllog4.BaseEmail
import app.calllog4.CallLogGroup
import app.calllog4.CallType2
import app.calllog4.HistoryItem
import logging.LogFormatter
import app.Logger2
import app.SaLogger
import app.calllog.util.AppUtils
import java.lang.ref.WeakReference
import io.reactivex.rxjava3.core.Flowable

class LogHandlerLambda(
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? =
        when (kind) {
            0 -> (o as Pair<*, *>).first as String
            1 -> (o as Pair<*, *>).second as RallaTorData
            2 -> {
                val card = o as Card
                // The fourth count is not in the total. Risk, spam and manual counts of 2, 0 and 1
                // give 3 and send "b"; all three at 0 send "a", whatever the fourth count is.
                val blockedCount = card.riskCount + card.spamCount + card.manualCount
                SaLogger.sendEvent("115", "1451", if (blockedCount == 0) "a" else "b")
                Unit
            }
            3 -> {
                val reference = o as WeakReference<*>
                var visible = false
                // A cleared reference also gives false.
                val view = reference.get() as View?
                // Visible only when both the view and its window are VISIBLE
                if (view != null && view.visibility == View.VISIBLE) {
                    val windowView = reference.get() as View?
                    if (windowView != null && windowView.windowVisibility == 0) {
                        visible = true
                    }
                }
                visible
            }
            // Returns a Flowable over the group's call logs, emitted in list order.
            4 -> Flowable.fromIterable((o as CallLogGroup).callLogs)
            // Kind 5 is constructed by nothing here: moved to LogHandlerLambdaLegacyKinds.kt.
            6 -> o
            7 -> o == null
            8 -> {
                LogFormatter.logMessage("getNumberInfo Error: ", (o as Throwable).message, "CallHistoryModelSet")
                Unit
            }
            9 -> {
                DebugLog.logInt("call log updated!! count: ", o as Int, "CallHistoryModelSet")
                Unit
            }
            10 -> {
                // Unlike the loggers next to it, which keep only the message, this one logs the
                // full stack trace.
                LogFormatter.logMessage("removeCallNoteError: ", Logger2.stackTrace(o as Throwable), "CallHistoryModelSet")
                Unit
            }
            11 -> {
                LogFormatter.logMessage("saveTagError: ", (o as Throwable).message, "CallHistoryModelSet")
                Unit
            }
            12 -> {
                LogFormatter.logMessage("saveRenlaToTagError: ", (o as Throwable).message, "CallHistoryModelSet")
                Unit
            }
            13 -> {
                ErrorLogger.logError("markVoicemailAsReadOnVvmUri error : ", "VoicemailPlayerPresenter", o as Throwable)
                Unit
            }
            14 -> {
                ErrorLogger.logError("markVoicemailAsReadOnCallLogDB error : ", "VoicemailPlayerPresenter", o as Throwable)
                Unit
            }
            15 -> {
                Logger2.error("StorageViewModel", "onClickAccountItem error", o as Throwable)
                Unit
            }
            16 -> {
                Logger2.error("StorageViewModel", "getGroupModel error", o as Throwable)
                Unit
            }
            // Kinds 17 and 24 only cast, so an input that is not a BaseCallLog fails here rather
            // than further down the chain.
            17 -> o as BaseCallLog
            18 -> {
                DebugLog.logString("getUnifiedCallLog : ", (o as Throwable).message, "CallHistoryModel")
                Unit
            }
            19 -> {
                DebugLog.logString("getGroupCallLog : ", (o as Throwable).message, "CallHistoryModel")
                Unit
            }
            20 -> {
                DebugLog.logString("getCallLog : ", (o as Throwable).message, "CallHistoryModel")
                Unit
            }
            21 -> {
                DebugLog.logString("getEmailHistoryList : ", (o as Throwable).message, "CallHistoryModel")
                Unit
            }
            22 -> {
                val calendar = o as BaseCalendar
                // The item is typed CALENDAR and timed at the event's dtstart. The call log and
                // email slots get a default call log and an empty BaseEmail, so only the calendar
                // carries data.
                HistoryItem(CallType2.CALENDAR, calendar.dtstart, AppUtils.createDefaultCallLog(), BaseEmail(), calendar)
            }
            23 -> {
                DebugLog.logString("getCalendarHistoryList : ", (o as Throwable).message, "CallHistoryModel")
                Unit
            }
            24 -> o as BaseCallLog
            25 -> {
                DebugLog.logBoolean("isBirthdaySharingOn from sdk : ", "MobileServiceModel", o as Boolean)
                Unit
            }
            // A null key or one that is not a CharSequence makes this cast throw.
            26 -> (o as Map.Entry<*, *>).key as CharSequence
            // Kind 27 is constructed by nothing here: moved to LogHandlerLambdaLegacyKinds.kt.
            28 -> {
                val intent = o as Intent
                Logger2.info("MobileServiceModel", "Need preliminary work : $intent")
                Unit
            }
            else -> {
                // Every kind not listed above ends here, 5 and 27 among them. The cast only checks
                // that the input is a Throwable; its details are not logged.
                o as Throwable
                Logger2.warn("MobileServiceModel", "Can't use MobileService")
                Unit
            }
        }
}

/** An event with its detail ("a"/"b"): the analytics logger's detail form. */
private fun SaLogger.sendEvent(screenId: String, eventName: String, detail: String?) =
    sendDetailLog(screenId, eventName, detail)

/** The whole stack trace of the throwable as text (Log.getStackTraceString). */
private fun Logger2.stackTrace(t: Throwable): String = stackTraceString(t)
