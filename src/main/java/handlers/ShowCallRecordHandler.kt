package handlers

import app.functions.internal.CallerContext
import callrecords.CallRecordAppFunctions

/**
 * The reference to [CallRecordAppFunctions.showCallRecord], the key of its metadata in the phone functions
 * inventory.
 */
internal class ShowCallRecordHandler {
    companion object {
        /** Forwards the context and the record id to showCallRecord. */
        suspend operator fun invoke(functions: CallRecordAppFunctions, context: CallerContext, callRecordId: String): Any? =
            functions.showCallRecord(context, callRecordId)
    }
}
