package handlers

import app.functions.internal.CallerContext
import callrecords.CallRecordAppFunctions

/**
 * The reference to [CallRecordAppFunctions.deleteCallRecords], the key of its metadata in the phone functions
 * inventory.
 */
internal class DeleteCallRecordsHandler {
    companion object {
        /** Only the list of ids reaches deleteCallRecords; context is not passed on. */
        suspend operator fun invoke(functions: CallRecordAppFunctions, context: CallerContext, callRecordIds: List<String>): Any? =
            functions.deleteCallRecords(callRecordIds)
    }
}
