/*
 * Maps values by a kind fixed at construction. In MultiCallbackLegacyKinds, kind 3 turns a list of
 * WorkInfoRecord rows into WorkInfoEntry objects, and kind 6 turns a DialpadSearchData into a
 * SearchItem. MultiCallbackLegacyMembers wraps a call log cursor in a mapping operator and
 * forwards transition events to a StateListener by kind. The input to apply must already be of the
 * type its kind casts to, or the cast throws.
 */
package dialer.contacts

import androidx.work.impl.model.WorkSpec
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import dialpad.SearchItem
import schedule.NextRunTime
import work.Periodicity
import work.WorkData
import work.WorkInfoEntry
import androidx.work.WorkInfo
import workspec.WorkInfoRecord
import java.util.UUID
import mapper.CursorMapper
import operators.MappingOperator
import query.QueryFactory
import transition.ListenerNotifier
import transition.StateListener
import transition.StateSource
import com.samsung.android.dialtacts.model.data.CallLogCursor

// These kinds of MultiCallback are constructed by nothing here; this file stays out of the build.
internal class MultiCallbackLegacyKinds(@JvmField val kind: Int) {
    fun apply(o: Any?): Any? {
        return when (kind) {
            3 -> {
                val list = o as List<*>?
                val workSpecTag = WorkSpec.x
                // A null list gives null; otherwise each record maps to one entry, in the same
                // order.
                list?.map { element ->
                    val record = element as WorkInfoRecord
                    val progressList = record.progress
                    // Only the first progress item is used; an empty progress list gives
                    // WorkData.EMPTY.
                    val progress =
                        if (progressList.isNotEmpty()) progressList[0] as WorkData else WorkData.EMPTY
                    val id = UUID.fromString(record.id)
                    val tags = HashSet(record.tags)
                    // A zero interval marks one-time work, so no periodicity is attached.
                    val isPeriodic = record.intervalDuration != 0L
                    val periodicity =
                        if (isPeriodic) Periodicity(record.intervalDuration, record.flexDuration) else null
                    // Only enqueued work computes a next run time; records in any other state fall
                    // to Long.MAX_VALUE below.
                    val nextScheduleTime = if (record.state == WorkInfo.State.ENQUEUED) {
                        val enqueuedTag = WorkSpec.x
                        // The state test repeats the one above, so backoff here hangs only on the
                        // attempt count: a record with a count of 1 is treated as backed off, one
                        // with a count of 0 is not.
                        val isBackedOff = record.state == WorkInfo.State.ENQUEUED && record.runAttemptCount > 0
                        NextRunTime.calculate(
                            isBackedOff,
                            record.runAttemptCount,
                            record.backoffPolicy,
                            record.backoffDelayDuration,
                            record.lastEnqueueTime,
                            record.periodCount,
                            isPeriodic,
                            record.initialDelay,
                            record.flexDuration,
                            record.intervalDuration,
                            record.nextScheduleTimeOverride
                        )
                    } else {
                        Long.MAX_VALUE
                    }
                    WorkInfoEntry(
                        id,
                        record.state,
                        tags,
                        record.output,
                        progress,
                        record.runAttemptCount,
                        record.generation,
                        record.constraints,
                        record.initialDelay,
                        periodicity,
                        nextScheduleTime,
                        record.stopReason
                    )
                }
            }
            6 -> {
                val item = o as DialpadSearchData
                val title = item.title
                val subtitle = item.subtitle
                val detail = item.detail
                val id = item.id
                // Null title, subtitle or detail become empty strings, so SearchItem always gets
                // non-null text.
                SearchItem(title ?: "", subtitle ?: "", detail ?: "", id)
            }
            else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
        }
    }
}

// MultiCallback's notifyListener (kinds 17-20, a transition listener notifier: nothing here constructs those kinds
// for it) and apply's cursor-mapping branch (the else of apply, constructed only by app.datasource.DialpadModel, the
// older dialpad model, kinds 22/23) moved here unchanged.
internal class MultiCallbackLegacyMembers(@JvmField val kind: Int) : ListenerNotifier {
    fun apply(o: Any?): Any? {
        return when (kind) {
            else -> {
                // Every kind takes this branch: the same cursor feeds both the query source and
                // the row mapper.
                val cursor = o as CallLogCursor
                val source = QueryFactory.create(cursor)
                val mapper = CursorMapper(cursor, 0)
                MappingOperator(source, mapper, 1)
            }
        }
    }

    override fun notifyListener(listener: StateListener, source: StateSource, isReverse: Boolean) {
        when (kind) {
            // Kinds 17 to 19 pass the source on; kind 20 pauses, and any other kind, such as 21,
            // resumes, both without the source.
            17 -> listener.onStart(source)
            18 -> listener.onEnd(source)
            19 -> listener.onCancel(source)
            20 -> listener.onPause()
            else -> listener.onResume()
        }
    }
}
