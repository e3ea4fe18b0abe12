package handlers

import app.functions.internal.CallerContext
import callrecords.CallRecordAppFunctions
import com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams

/**
 * The reference to [CallRecordAppFunctions.makeCall], the key of its metadata in the phone functions
 * inventory.
 */
internal class MakeCallHandler {
    companion object {
        /** Forwards the context and params to makeCall and returns its pending intent. */
        suspend operator fun invoke(functions: CallRecordAppFunctions, context: CallerContext, params: MakeCallParams): Any? =
            functions.makeCall(context, params)
    }
}
