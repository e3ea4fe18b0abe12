package handlers

import app.functions.internal.CallerContext
import callrecords.CallRecordAppFunctions
import com.google.android.appfunctions.schema.common.v1.phone.FindCallRecordsParams

/**
 * The reference to [CallRecordAppFunctions.findCallRecords], the key of its metadata in the phone functions
 * inventory.
 */
internal class FindCallRecordsHandler {
    companion object {
        /** Only params reaches findCallRecords; context is not passed on. */
        suspend operator fun invoke(functions: CallRecordAppFunctions, context: CallerContext, params: FindCallRecordsParams): Any? =
            functions.findCallRecords(params)
    }
}
