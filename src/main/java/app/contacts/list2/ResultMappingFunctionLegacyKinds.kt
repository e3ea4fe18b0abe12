/*
 * Maps one value per kind: it sets JSON builder options, logs tag-save and block-statistic errors,
 * or turns a birthday entry's days-until-event into a timing ordinal or a day count. Each branch
 * casts param to its own type, so a wrong type throws ClassCastException, and the logging branches
 * return Unit.
 */
package app.contacts.list2

import app.ai.recording.AiCallRecordingSearchAnswer
import app.calllog.sync.CallRecordTrackInfo
import app.contact.load.DataRow
import birthday.BirthdayEntry
import birthday.EventTiming
import com.samsung.android.dialer.tag.view.AddTagActivity
import app.text.DebugLog
import logging.LogUtils as ErrorLogger
import executor.AppExecutors
import logging.LogFormatter
import app.Logger2
import w50.j1_2
import kotlinx.serialization.json.JsonBuilder
import io.reactivex.rxjava3.core.Flowable

// ResultMappingFunction kinds nothing in this tree constructs (the live ones are 7, 8, 9, 10, 20, 22 and 23): 6, 11,
// 24-28 and the default, whose types (w50/pa0 internals, AddTagActivity.VIEW_MODE, BirthdayEntry timing, AppExecutors)
// exist nowhere here or do not match. Moved aside unchanged.
internal class ResultMappingFunctionLegacyKinds(val kind: Int) {
    fun invoke(param: Any?): Any? = when (kind) {
        6 -> (param as j1_2).z(1L)
        // Sets the builder to encode default values, leave out null properties and ignore unknown
        // keys when decoding, then returns Unit.
        11 -> {
            val builder = param as JsonBuilder
            builder.encodeDefaults = true
            builder.explicitNulls = false
            builder.ignoreUnknownKeys = true
            Unit
        }
        24 -> { val throwable = param as Throwable; val viewMode = AddTagActivity.VIEW_MODE; LogFormatter.logWithMessage("saveTagError: ", throwable.message, "CallHistoryModelSet"); Unit }
        25 -> { val throwable = param as Throwable; val viewMode = AddTagActivity.VIEW_MODE; LogFormatter.logWithMessage("saveRenlaToTagError: ", throwable.message, "AddTagActivity"); Unit }
        // Zero days maps to TODAY, a negative count to PAST and any positive count to UPCOMING.
        // For example, -3 yields PAST's ordinal, while kind 27 returns the raw -3.
        26 -> {
            val daysUntilEvent = (param as BirthdayEntry).daysUntilEvent
            (if (daysUntilEvent == 0L) EventTiming.TODAY else if (daysUntilEvent < 0L) EventTiming.PAST else EventTiming.UPCOMING).ordinal
        }
        27 -> (param as BirthdayEntry).daysUntilEvent
        // Kind 28 and the fallback both log through the error logger under
        // BlockStatisticViewModel. Any unlisted kind takes the fallback and so expects a
        // Throwable.
        28 -> { val throwable = param as Throwable; val executor = AppExecutors.executorService; ErrorLogger.logError("loadBlockStatistic error ", "BlockStatisticViewModel", throwable); Unit }
        else -> { val throwable = param as Throwable; val executor = AppExecutors.executorService; ErrorLogger.logError("updateBlockedByCallScreening error ", "BlockStatisticViewModel", throwable); Unit }
    }
}
