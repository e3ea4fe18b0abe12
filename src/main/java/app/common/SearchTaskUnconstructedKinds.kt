/*
 * Queries the call logs for a keyword, collapses group calls, fills in contact names and kinds
 * from two lookup maps, and emits each log as a RECENT history item. loadCallLogs reads every
 * cursor row into a priority queue, then drains the queue and drops repeated group-call keys. Each
 * kept log is inserted at the front of a list, so the output runs in the reverse of the queue's
 * poll order. A null result or an empty cursor gives an empty observable.
 */
package app.common

// SearchTask mode 1, the message-log search built only by app.calllog6.CallHistoryModel
// .getCallLogMessages, which nothing calls: moved out of SearchTask unchanged (with the three imports
// only it used); this file stays out of the build.

import app.ai.recording.AiCallRecordingSearchAnswer
import app.ai.recording.AiCallRecordingSearchFeedback
import android.os.Bundle
import android.os.CancellationSignal
import android.os.OperationCanceledException
import android.text.TextUtils
import android.util.Patterns
import app.calllog6.CallHistoryModel
import app.calllog4.BaseCallLog
import app.calllog4.HistoryItem
import app.calllog4.BaseEmail as HistoryItemExtra
import app.calllog4.CallType2 as HistoryItemType
import calllog4.CallLogsCommonModel as CallLogCacheImpl
import calltype.CallTypes
import app.factory3.CommonUtils
import ui.compare.SwitchComparator as FunctionComparator
import app.text.DebugLog
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import java.io.Serializable
import java.util.PriorityQueue
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import logging.LogFormatter
import mapping.ItemMapper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty
import reactiveops.MappedObservable
import app.valdavo.SortComparator as SearchResultComparator
import app.valdavo.SearchResultData
import app.valdavo.ShipMasker
import app.valdavo.SmartSuggestionsSource
import app.widget.flow.MultiFunctionAdapter as CallLogSelector
import app.calllog.SwitchComparator as AnswerComparator
import app.Logger2
import app.PhoneNumbers

/**
 * The owner must be a CallHistoryModel, signalOrNames a HashMap of names by number, and
 * timerOrTypes a HashMap of kinds by number, or the casts in loadCallLogs throw
 * ClassCastException.
 */
class SearchTaskUnconstructedKinds(val owner: Any, val keyword: String, val extended: Boolean, val signalOrNames: Any, val timerOrTypes: java.io.Serializable) {

    private fun loadCallLogs(): Any {
        val model = this.owner as CallHistoryModel
        @Suppress("UNCHECKED_CAST")
        val names = this.signalOrNames as HashMap<String?, String?>
        @Suppress("UNCHECKED_CAST")
        val types = this.timerOrTypes as HashMap<String?, Int>
        val repository = model.database
        val cache = model.adapter
        // use closes callLogs whenever the block exits, including through either early return.
        repository.getCallLogs(keyword, null, "date DESC").use { callLogs ->
            if (callLogs == null) {
                return ObservableEmpty.INSTANCE
            }
            val cursor = callLogs.cursor
            if (cursor.count <= 0) {
                Logger2.info("CallHistoryModel", "getCallLogs : count is 0")
                callLogs.close()
                return ObservableEmpty.INSTANCE
            }
            Logger2.debug("CallHistoryModel", "getCallLogs numberlist count is " + cursor.count)
            val items = ArrayList<HistoryItem>()
            val mergedGroups = HashSet<String>()
            val groupMap = HashMap<String, BaseCallLog>()
            val queue = PriorityQueue<BaseCallLog>(FunctionComparator(4, CallLogSelector(14)))
            val sortedLogs = ArrayList<BaseCallLog>()
            (cache as CallLogCacheImpl).updateSimInfo()
            while (cursor.moveToNext()) {
                var log = callLogs.getItem() as BaseCallLog
                // Dates beyond the year 9999 are reset
                if (253402250400000L <= log.date) {
                    log.date = 0L
                }
                if (!TextUtils.isEmpty(log.groupCallId)) {
                    // A log with a group call id is replaced by what resolveGroupCall builds from
                    // the cursor; mergedGroups and groupMap carry over from row to row.
                    log = model.resolveGroupCall(callLogs, mergedGroups, groupMap)
                }
                cache.applyPhoneAccountInfo(log)
                queue.add(log)
            }
            callLogs.close()
            val seenKeys = HashSet<String>()
            while (queue.peek() != null) {
                val log = queue.poll()!!
                if (!TextUtils.isEmpty(log.groupCallId)) {
                    // The key joins the account component and the group id, so the same group id
                    // under two accounts stays separate; only the first log polled for a key is
                    // kept.
                    val key = "${log.phoneAccountComponentName}${log.groupCallId}"
                    if (seenKeys.contains(key)) {
                        continue
                    }
                    seenKeys.add(key)
                }
                // Prepending reverses the poll order: logs polled as A, B, C end up as C, B, A.
                sortedLogs.add(0, log)
                // An email-type log whose number is a valid email address takes its name and kind
                // from the maps under that address and keeps its own values when the address is
                // absent.
                if (extended) {
                    if (CallTypes.emailTypes.contains(log.callType)) {
                        val number = log.number
                        if (number != null && number.length != 0 && Patterns.EMAIL_ADDRESS.matcher(number).matches()) {
                            log.contactName = names.getOrDefault(log.number, log.contactName)
                            log.contactKind = types.getOrDefault(log.number, log.contactKind)
                        }
                    }
                }
                // The key is the cached normalized number when it is non-empty, else the number
                // formatted to E.164 with the country from messageRepo. When formatting gives
                // null, the name and kind stay as they are; otherwise a hit here overrides the
                // email values.
                val normalizedNumber = log.cachedNormalizedNumber
                val lookupKey = if (normalizedNumber != null && normalizedNumber.length != 0) {
                    log.cachedNormalizedNumber
                } else {
                    android.telephony.PhoneNumberUtils.formatNumberToE164(log.number, (model.messageRepo as CountryIsoProvider).getCountryIso())
                }
                if (lookupKey != null) {
                    log.contactKind = types.getOrDefault(lookupKey, log.contactKind)
                    log.contactName = names.getOrDefault(lookupKey, log.contactName)
                }
            }
            val iterator = sortedLogs.iterator()
            while (iterator.hasNext()) {
                val log = iterator.next()
                items.add(HistoryItem(HistoryItemType.RECENT, log.date, log, HistoryItemExtra(), null))
            }
            Logger2.info("CallHistoryModel", "getCallLogs numberlist : list is " + items.size)
            return MappedObservable(Observable.fromIterable(items), ItemMapper(7), 1)
        }
    }
}
