/*
 * Runs one of three lookups, chosen by taskType, when called as a Callable, and reads every source
 * through the owner repository. Kind 0 reads each call-log row that matches a number, newest
 * first, stamps each with the ICC ids of SIM slots 0 and 1, and returns them as RECENT history
 * items in a ChainedSearchSingle built over a one-item Flowable. Kind 1 fetches only the newest
 * matching row, stamps it, passes it to updateCallLog and returns it, or returns a not-found log.
 * Any other kind queries the GalsaLio detail URI and builds a NumMarkResult from the first row it
 * finds.
 */
package calllog.datasource

import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import app.calldata.BaseCallLog
import app.calldata.HistoryItem
import app.calldata.NumMarkResult
import app.calldata.ShareTarget
import app.Logger2
import app.common.PhoneNumberHelper
import app.dialer.misc.MultiCallbackDispatcher
import task.BackgroundTask
import io.reactivex.rxjava3.core.Flowable
import app.dialer.data.ChainedSearchSingle
import spam.GalsaLioDataSource
import java.util.ArrayList
import java.util.concurrent.Callable

/**
 * Each instance is fixed to one kind, and each call() runs its query again from the start.
 */
class CallLogCallable : Callable<Any?> {
    /**
     * Selects the branch in call(): 0 builds the history list, 1 fetches the latest log, and any
     * other value does the number-mark lookup.
     */
    val taskType: Int
    val phoneNumber: String?
    val owner: ContactsRepository

    /**
     * General constructor, in which the caller chooses the kind.
     */
    constructor(phoneNumber: String?, owner: ContactsRepository, taskType: Int) {
        this.taskType = taskType
        this.phoneNumber = phoneNumber
        this.owner = owner
    }

    /**
     * Shortcut for the number-mark lookup: kind 2 falls into the else branch of call(), as any
     * value other than 0 or 1 would.
     */
    constructor(owner: ContactsRepository, phoneNumber: String?) {
        this.taskType = 2
        this.owner = owner
        this.phoneNumber = phoneNumber
    }

    /**
     * The result type depends on the kind: a ChainedSearchSingle for 0, a BaseCallLog for 1, and a
     * NumMarkResult or null otherwise, so callers must cast to match the kind they built.
     */
    override fun call(): Any? {
        val number = this.phoneNumber
        val repository = this.owner
        when (this.taskType) {
            0 -> {
                val simInfo = repository.callStateObserver
                val historyItems: MutableList<HistoryItem> = ArrayList()
                // A null number skips the query, but the wrapper is still returned around an empty
                // list.
                if (number != null) {
                    // Query failures are logged and swallowed, so rows collected before the
                    // failure stay in the list.
                    try {
                        repository.callLogSource.query(
                            ContactsRepository.buildNumberSelection(number), "date DESC"
                        ).use { callables ->
                            if (callables != null) {
                                // The ICC ids are read once per query rather than once per row.
                                val icc1 = simInfo.getIccId(0)
                                val icc2 = simInfo.getIccId(1)

                                // The date DESC order makes the history list newest first, and
                                // each row becomes an item keyed by its call date.
                                while (callables.cursor!!.moveToNext()) {
                                    val entry = callables.toCallLog() as BaseCallLog
                                    ContactsRepository.applyNumberInfo(
                                        entry, icc1, icc2
                                    )
                                    historyItems.add(
                                        HistoryItem(
                                            ShareTarget.RECENT, entry.date, entry, null, null
                                        )
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger2.warn(
                            "RenlaToModel", "getCallLogList fail"
                        )
                        e.printStackTrace()
                    }
                }

                // The list is emitted once and mapped through dispatcher 9 before it is handed on;
                // an empty list is emitted as well.
                return ChainedSearchSingle(
                    Flowable.just(historyItems).map(MultiCallbackDispatcher(9)),
                    BackgroundTask(5),
                    0
                )
            }
            1 -> {
                val simInfo = repository.callStateObserver
                if (number != null) {
                    val selection = ContactsRepository.buildNumberSelection(number)
                    // LIMIT 1, appended after the sort order, limits the cursor to the single
                    // newest matching row.
                    repository.callLogSource.query(
                        selection, "date DESC LIMIT 1"
                    ).use { callables ->
                        if (callables != null && callables.cursor!!.moveToFirst()) {
                            val entry = callables.toCallLog() as BaseCallLog
                            val sim1 = simInfo.getIccId(0)
                            val sim2 = simInfo.getIccId(1)
                            ContactsRepository.applyNumberInfo(
                                entry, sim1, sim2
                            )

                            // updateCallLog gets the stamped entry together with the same
                            // selection that found it, before the entry is returned.
                            repository.updateCallLog(entry, selection)
                            return entry
                        }
                    }
                }
                // Reached for a null number or no match: the not-found default log.
                // Unlike case 0, query exceptions here propagate.
                return BaseCallLog(status = app.calldata.LoadState.NOT_FOUND)
            }
            else -> {
                // The cast to the concrete source gives access to its resolver; any other
                // implementation would throw ClassCastException here.
                val dataSource = repository.galsaLioSource as GalsaLioDataSource
                var numMarkResult: NumMarkResult? = null
                // A null or empty number is only logged and gives null without touching the
                // provider.
                if (TextUtils.isEmpty(number)) {
                    Logger2.info(
                        "NumMarkDataSource", "getNumberInfo phone number is empty."
                    )
                } else {
                    val context = Logger2.getContext()
                    val pattern = PhoneNumberHelper.alphaPattern
                    // Numbers that the platform treats as local emergency numbers are only logged,
                    // and they also end with a null result.
                    if (PhoneNumberUtils.isLocalEmergencyNumber(context, number)) {
                        Logger2.debug(
                            "NumMarkDataSource",
                            "doCheck - Emergency call: ".plus(number)
                        )
                    } else {
                        // The number goes in only as a selection argument with a null selection
                        // string, so the provider decides how it is matched.
                        val selectionArgs = arrayOf(number)
                        val cursor = dataSource.resolver.query(
                            GalsaLioDataSource.detailUri,
                            null, null, selectionArgs, null
                        )
                        try {
                            // Only the first row is read. With no row, the finally block closes
                            // the cursor and the method logs a warning and returns null.
                            if (cursor != null && cursor.moveToNext()) {
                                val result = NumMarkResult()
                                result.number = number ?: ""

                                // Columns are taken by position in the source's projection list: 2
                                // is the count, 3 the tag type, 4 spam and 7 own-reported.
                                // getColumnIndexOrThrow throws if the cursor lacks one of them.
                                val projectionColumnsArr =
                                    GalsaLioDataSource.projectionColumns

                                result.count =
                                    cursor.getInt(
                                        cursor.getColumnIndexOrThrow(
                                            projectionColumnsArr[2]
                                        )
                                    )
                                result.tagType =
                                    cursor.getInt(
                                        cursor.getColumnIndexOrThrow(
                                            projectionColumnsArr[3]
                                        )
                                    )
                                val isSpamVal =
                                    cursor.getString(
                                        cursor.getColumnIndexOrThrow(
                                            projectionColumnsArr[4]
                                        )
                                    )
                                // The text is compared without regard to case: "TRUE" or "true"
                                // gives true, while null, empty text or anything else, such as
                                // "1", gives false.
                                result.isSpam =
                                    if (TextUtils.isEmpty(isSpamVal)) false else "true".equals(
                                        isSpamVal, ignoreCase = true
                                    )
                                val ownReportedVal =
                                    cursor.getString(
                                        cursor.getColumnIndexOrThrow(
                                            projectionColumnsArr[7]
                                        )
                                    )
                                // Uses the same parsing rule as the spam flag above.
                                result.isOwnReported = if (!TextUtils.isEmpty(
                                        ownReportedVal
                                    )
                                ) "true".equals(
                                    ownReportedVal, ignoreCase = true
                                ) else false
                                cursor.close()
                                Logger2.info(
                                    "NumMarkDataSource",
                                    "getNumberInfo $number : $result"
                                )
                                return result
                            }
                        } finally {
                            cursor?.close()
                        }
                        Logger2.warn(
                            "NumMarkDataSource",
                            "$number get number info result is null"
                        )
                    }
                }

                return numMarkResult
            }
        }
    }
}
