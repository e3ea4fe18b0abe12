/*
 * Forwards the given call record ids to CallRecordFunctions.deleteCallRecords and returns its
 * result; the AppFunctionContext parameter goes unused.
 */
package app.appfunctions2

import app.functions.CallRecordFunctions
import com.google.android.appfunctions.AppFunctionContext

internal class DeleteCallRecordsReference {
    companion object {
        suspend operator fun invoke(functions: CallRecordFunctions, context: AppFunctionContext, callRecordIds: List<String>): Any? =
            functions.deleteCallRecords(callRecordIds)
    }
}
