/*
 * Turns one batch of prefixed call log ids into a CallLogArray message. Each call appends a fresh
 * array builder to the shared builders list before filling it, so the caller holds that builder
 * even if a query fails part way. Each group id ("G-") is merged from all rows whose data2 matches
 * into one CallLog, while single ids ("C-") are fetched in one query and converted row by row
 * through SwitchingCallback. Progress and error state live on the shared BelraRelDataSource:
 * processedCount advances for each group id, and any query exception sets errorFlag and errorCode
 * to 1 and is logged rather than rethrown.
 */
package app.calllog2

import android.database.Cursor
import app.calllog.SwitchingCallback
import logging.LogFormatter
import logging.LogUtils.debug as logDebug
import logging.LogUtils.logError
import elderix.v1.CallLog
import elderix.v1.CallLogArray
import elderix.v1.CallType
import elderix.v1.MediaType
import app.calllog.backup.ProgressForwarder
import provider.uris.CallLogUris

private const val TAG = "CallLogBNRQuabeBexDataSource"

/**
 * Used as a function value: the input must be a List of strings and the result is always Unit, so
 * the filled builder reaches the caller only through builders.
 */
class CallLogProtoWriter(

    private val idSelection: StringBuilder,

    private val source: BelraRelDataSource,

    private val builders: ArrayList<CallLogArray.Builder>,

    private val progressListener: ProgressForwarder,

    private val total: kotlin.Int,

    private val dataSelection: StringBuilder

) : (Any?) -> Any? {

    override fun invoke(
        input: Any?
    ): Any? {
        run {
            // Unchecked cast: a non-list input throws ClassCastException here, outside any try
            // block, and a null element fails at the !! below.
            val idsMap: List<kotlin.String?> = input as List<kotlin.String?>
            val resultArray: CallLogArray.Builder =
                CallLogArray.newBuilder()
            builders.add(resultArray)

            // Ids prefixed with "G-" are call groups, all others ("C-") are single call log rows
            val groups: ArrayList<kotlin.String?> =
                ArrayList<kotlin.String?>()
            val cursors: ArrayList<kotlin.String?> =
                ArrayList<kotlin.String?>()
            // Example: ["G-17", "C-42", "C-43"] gives groups ["G-17"] and cursors ["C-42",
            // "C-43"]; any id without the G- prefix counts as single, whatever it starts with.
            for (s: kotlin.String? in idsMap) {
                if (s!!.startsWith("G-")) {
                    groups.add(s)
                } else {
                    cursors.add(s)
                }
            }
            logDebug(TAG, "writeDataToProtoFiles: group size: " + groups.size + ", single size: " + cursors.size)
            val grouppedIdsStrings: List<kotlin.String> = groups.map { it!!.removePrefix("G-") }
            logDebug(TAG, "writeDataToProtoFiles: groupIds $grouppedIdsStrings")
            // removePrefix returns the string unchanged when the prefix is absent, so a single id
            // lacking C- passes through as it is.
            val callLogIds: List<kotlin.String> = cursors.map { it!!.removePrefix("C-") }
            logDebug(TAG, "writeDataToProtoFiles: singleIds $callLogIds")
            val shit: ArrayList<CallLog.Builder?> =
                ArrayList<CallLog.Builder?>(grouppedIdsStrings.size)

            for (grouped in grouppedIdsStrings) {

                // The counter is pre-incremented and lives on the shared source, so it spans
                // batches; every hundredth group reports a percentage of total, e.g.
                // processedCount 300 with total 1200 reports 25.
                if (++source.processedCount % 100 == 0) {
                    progressListener.onValue(source.processedCount * 100 / total)
                }
                val shitInternal: CallLog.Builder =
                    CallLog.newBuilder()
                shitInternal.setCallId(grouped)
                // Copies dataSelection so the shared base clause stays untouched, then narrows it
                // to rows whose data2 equals the group id, appended unquoted.
                val groupSelection: StringBuilder =
                    StringBuilder(dataSelection)
                        .append(" AND data2 = " + grouped)
                try {
                    val cursor: Cursor? = source.contentResolver
                        .query(CallLogUris.allCallLogsUri, null, groupSelection.toString(), null, null)
                    if (cursor != null) {
                        cursor.use {
                            // generateSequence stops at the first null from the supplier; every
                            // row of the group writes into the same builder, so scalar fields keep
                            // the last row's values while each row's number is added as another
                            // participant.
                            for (callLog2: Cursor in generateSequence(CursorNextSupplier(cursor, 0) as () -> Cursor?)) {
                                // getColumnIndexOrThrow throws IllegalArgumentException for a
                                // missing column; that exception is handled by the catch around
                                // the query.
                                if (callLog2.getColumnIndexOrThrow("type") != -1) {
                                    val type2: Int = callLog2.getInt(callLog2.getColumnIndexOrThrow("type"))
                                    shitInternal.setCallType(
                                        when(type2) {
                                            7 -> {
                                                CallType.CALL_TYPE_ANSWERED_EXTERNALLY
                                            }
                                            6 -> {
                                                CallType.CALL_TYPE_BLOCKED
                                            }
                                            5 -> {
                                                CallType.CALL_TYPE_CANCELLED
                                            }
                                            3 -> {
                                                CallType.CALL_TYPE_MISSED
                                            }
                                            2 -> {
                                                CallType.CALL_TYPE_OUTGOING
                                            }
                                            1 -> {
                                                CallType.CALL_TYPE_INCOMING
                                            }
                                            else -> {
                                                CallType.CALL_TYPE_UNSPECIFIED
                                            }
                                        }
                                    )
                                } else {
                                    logError(TAG, "writeDataToProtoFiles: no callType")
                                }

                                if (callLog2.getColumnIndexOrThrow("number") != -1
                                ) {
                                    val number: kotlin.String? = callLog2.getString(callLog2.getColumnIndexOrThrow("number"))
                                    // A null number is logged and skipped, leaving the participant
                                    // list unchanged for this row.
                                    if (number == null || shitInternal.addParticipants(number) == null) {
                                        logError(TAG, "writeDataToProtoFiles: null number")
                                    }
                                } else {
                                    logError(TAG, "writeDataToProtoFiles: no participant")
                                }

                                // Only the value 1 counts as read; 0 or any other value stores
                                // false.
                                if (callLog2.getColumnIndexOrThrow("is_read") != -1) {
                                    shitInternal.setCallIsRead(
                                        callLog2.getInt(callLog2.getColumnIndexOrThrow("is_read")) == 1
                                    )
                                } else {
                                    logError(TAG, "writeDataToProtoFiles: no callIsRead")
                                }
                                if (callLog2.getColumnIndexOrThrow("date") != -1) {
                                    shitInternal.setCallDateMillisSinceEpoch(
                                        callLog2.getLong(callLog2.getColumnIndexOrThrow("date"))
                                    )
                                } else {
                                    logError(TAG, "writeDataToProtoFiles: no date")
                                }

                                if (callLog2.getColumnIndexOrThrow("duration") != -1) {
                                    shitInternal.setCallDurationSec(
                                        callLog2.getLong(callLog2.getColumnIndexOrThrow("duration"))
                                    )
                                } else {
                                    logError(TAG, "writeDataToProtoFiles: no duration")
                                }

                                // For this and the next two text columns a null value is logged
                                // and the field is left unset instead of being passed to the
                                // setter.
                                if (callLog2.getColumnIndexOrThrow("countryiso") != -1) {
                                    val callCountryCode: kotlin.String? = callLog2.getString(callLog2.getColumnIndexOrThrow("countryiso"))
                                    if (callCountryCode != null) {
                                        shitInternal.setCallCountryCode(callCountryCode)
                                    } else {
                                        logError(TAG, "writeDataToProtoFiles: null country code")
                                    }
                                } else {
                                    logError(TAG, "writeDataToProtoFiles: no country code")
                                }

                                if (callLog2.getColumnIndexOrThrow("subscription_component_name") != -1) {
                                    val callCountryCode: kotlin.String? = callLog2.getString(
                                        callLog2.getColumnIndexOrThrow("subscription_component_name")
                                    )
                                    if (callCountryCode != null) {
                                        shitInternal.setCallPhoneComponentName(callCountryCode)
                                    } else {
                                        logError(TAG, "writeDataToProtoFiles: null phone component name")
                                    }
                                } else {
                                    logError(TAG, "writeDataToProtoFiles: no phone component name")
                                }

                                // subscription_id is read as a string and stored as the account
                                // id.
                                if (callLog2.getColumnIndexOrThrow("subscription_id") != -1) {
                                    val callCountryCode: kotlin.String? = callLog2.getString(callLog2.getColumnIndexOrThrow("subscription_id"))
                                    if (callCountryCode != null) {
                                        shitInternal.setCallAccountId(callCountryCode)
                                    } else {
                                        logError(TAG, "writeDataToProtoFiles: null phone account id")
                                    }
                                } else {
                                    logError(TAG, "writeDataToProtoFiles: no phone account id")
                                }

                                // Unlike the columns above, logtype is located with
                                // getColumnIndex, which returns -1 when the column is absent, so a
                                // missing logtype only logs an error.
                                if (callLog2.getColumnIndex("logtype") != -1) {
                                    shitInternal.setMediaType(
                                        when(callLog2.getInt(callLog2.getColumnIndexOrThrow("logtype"))) {
                                            // Codes 100, 150, 800, 900, 950, 1000 and 1150 map to
                                            // audio, 500 to video, and anything else to
                                            // MEDIA_TYPE_UNSPECIFIED.
                                            100, 150 -> {
                                                MediaType.MEDIA_TYPE_AUDIO
                                            }
                                            500 -> {
                                                MediaType.MEDIA_TYPE_VIDEO
                                            }
                                            800, 900, 950, 1000, 1150 -> {
                                                MediaType.MEDIA_TYPE_AUDIO
                                            }
                                            else -> {
                                                MediaType.MEDIA_TYPE_UNSPECIFIED
                                            }
                                        }
                                    )
                                } else {
                                    logError(TAG, "writeDataToProtoFiles: no log type")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The failed group is not retried: its builder is still added below, so the
                    // array can hold a partly filled or id-only entry for it.
                    source.errorFlag = 1
                    source.errorCode = 1
                    LogFormatter.logMessage("writeDataToProtoFiles: ", e.message, TAG)
                }
                shit.add(shitInternal)
            }

            // Group entries are built and added first, in input order, so they come before the
            // single rows in the array.
            resultArray.addAllCallLog(shit.map { it!!.build() })

            // Example: callLogIds [42, 43] appends " AND _id in (42, 43)" to a copy of
            // idSelection; with no single ids the list renders as "()".
            val standaloneSelection: StringBuilder =
                StringBuilder(idSelection)
                    .append(" AND _id in " + callLogIds.joinToString(", ", "(", ")"))
            try {
                val cursor: Cursor? = source.contentResolver
                    .query(CallLogUris.allCallLogsUri, null, standaloneSelection.toString(), null, null)
                if (cursor != null) {
                    // toList forces the lazy sequence while the cursor is still open, since use
                    // closes it on return; each mapped value is cast to CallLog.Builder, so any
                    // other result throws and lands in the catch below.
                    resultArray.addAllCallLog(cursor.use { cursor ->
                        generateSequence(CursorNextSupplier(cursor, 1))
                            .map(SwitchingCallback(4, source, cursor))
                            .toList()
                    }.map { it11 -> (it11 as CallLog.Builder).build() })
                } else {
                    resultArray.addAllCallLog(emptyList<CallLog>())
                }
            } catch (e: Exception) {
                // Because addAllCallLog runs only after the whole list is built, a failure here
                // drops every single row of this batch.
                source.errorFlag = 1
                source.errorCode = 1
                LogFormatter.logMessage("writeDataToProtoFiles: ", e.message, TAG)
            }
        }

        return Unit
    }

}
