/*
 * Maps one value to a result chosen by kind. Some kinds compute a value: a positive-count check, a
 * non-zero call log id, a DataRow converted to an entry, a list wrapped in a Flowable, or a table
 * read. The rest log a value or Throwable and return Unit, which fits them to Rx consumers. The
 * kind is fixed at construction and read on every call, and a kind with no branch throws
 * IllegalArgumentException.
 */
package app.contacts.list2

import app.ai.recording.AiCallRecordingSearchAnswer
import app.contact.load.DataRow
import app.calllog.sync.CallRecordTrackInfo
import app.text.DebugLog
import logging.LogFormatter
import app.Logger2
import io.reactivex.rxjava3.core.Flowable

class ResultMappingFunction(val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {

    // the second argument is not kept
    constructor(kind: Int, ignored: Any?) : this(kind)

    /**
     * Each branch casts param to the type it expects, so a mismatched input fails with
     * ClassCastException. Kind 0 gives false for 0 and negatives and true for 1 or more. Kind 4 is
     * false only when the call log id is exactly 0.
     */
    override fun invoke(param: Any?): Any? = when (kind) {
        0 -> ((param as Int) > 0)
        1 -> { Logger2.info("ContactListUiModel", "hasAtLeast1SimContact : " + (param as Boolean)); Unit }
        2 -> { LogFormatter.logWithLong("addComplete : ", "RecentSearchListPresenter", param as Long); Unit }
        3 -> Flowable.just(param as List<*>)
        4 -> (param as AiCallRecordingSearchAnswer).callLog.id != 0L
        5 -> (param as AiCallRecordingSearchAnswer).callCreationTime
        7 -> (param as DataRow).toEntry()
        8 -> (param as DataRow).toEntry()
        9 -> { DebugLog.logWithMessage("sendBlockEventToRallaTor error : ", (param as Throwable).message, "RallaTorProviderDataSource"); Unit }
        12 -> { Logger2.info("DrasaNorPresenter", "deleteTags error : " + (param as Throwable)); Unit }
        13 -> { Logger2.errorWithCause("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "onError: ", param as Throwable); Unit }
        14 -> { Logger2.errorWithCause("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "onError: ", param as Throwable); Unit }
        15 -> { Logger2.debug("ContactListPresenter.ContactListMenuPresenterHelper", "removeFromFrequentlyContacted() ... " + (param as Int)); Unit }
        16 -> { Logger2.error("ContactListPresenter.ContactListMenuPresenterHelper", (param as Throwable).message); Unit }
        17 -> { Logger2.error("ContactListPresenter.ContactListMenuPresenterHelper", (param as Throwable).message); Unit }
        18 -> { Logger2.debug("ContactListPresenter.ContactListMenuPresenterHelper", "removeFromFavorites() ... " + (param as Int)); Unit }
        19 -> { DebugLog.logWithText("getLatestCallLog: ", (param as Throwable).message, "RenlaToModel"); Unit }
        20 -> { DebugLog.logWithText("getCallLogList: ", (param as Throwable).message, "RenlaToModel"); Unit }
        21 -> { Logger2.info("CLN-MissedCallNotificationPresenter", "onError " + (param as Throwable)); Unit }
        22 -> { val throwable = param as Throwable; Logger2.info("CLN-VoiceMailNotificationPresenter", "onErrorMarkNewVoicemailAsOld"); throwable.printStackTrace(); Unit }
        23 -> { val throwable = param as Throwable; Logger2.info("CLN-VoiceMailNotificationPresenter", "onErrorMarkNewVoicemailAsOld"); throwable.printStackTrace(); Unit }
        // Kind 10 takes an open SQLiteConnection and returns every row of call_record_sync as a
        // list. The use block closes the statement whether the loop ends normally or throws.
        10 -> ((param as androidx.sqlite.SQLiteConnection).prepare("SELECT * FROM call_record_sync").use { statement ->
                val calllogIdIndex = androidx.room.util.getColumnIndexOrThrow(statement, "calllog_id")
                val pathIndex = androidx.room.util.getColumnIndexOrThrow(statement, "path")
                val extrasIndex = androidx.room.util.getColumnIndexOrThrow(statement, "extras")
                val orderIndex = androidx.room.util.getColumnIndexOrThrow(statement, "order")
                val deletedIndex = androidx.room.util.getColumnIndexOrThrow(statement, "deleted")
                val statKeyIndex = androidx.room.util.getColumnIndexOrThrow(statement, "stat_key")
                val records = ArrayList<CallRecordTrackInfo>()
                while (statement.step()) {
                    val calllogId = statement.getLong(calllogIdIndex)
                    val path = if (statement.isNull(pathIndex)) null else statement.getText(pathIndex)
                    val extras = if (statement.isNull(extrasIndex)) null else statement.getText(extrasIndex)
                    // The order column is read as a long and truncated to Int. The deleted flag is
                    // true for any non-zero value, so 2 reads as true.
                    val order = statement.getLong(orderIndex).toInt()
                    val deleted = statement.getLong(deletedIndex).toInt() != 0
                    val statKey = if (statement.isNull(statKeyIndex)) null else statement.getText(statKeyIndex)
                    // Path, extras and stat_key are read as nullable but forced non-null here. A
                    // row with NULL in any of them ends the read with a NullPointerException, and
                    // no list is returned.
                    records.add(CallRecordTrackInfo(calllogId, path!!, extras!!, order, deleted, statKey!!))
                }
                records
            })
        // Kinds 6, 11 and 24-28 (and the old default) are constructed by nothing here: moved aside.
        else -> throw IllegalArgumentException("ResultMappingFunction kind $kind is constructed by nothing here")
    }
}
