/*
 * A companion invoke forwards the context and a single call record id to
 * CallRecordFunctions.showCallRecord, returning its result.
 */
package app.appfunctions2

import app.functions.CallRecordFunctions
import com.google.android.appfunctions.AppFunctionContext

internal class ShowCallRecordReference {
    companion object {
        suspend operator fun invoke(functions: CallRecordFunctions, context: AppFunctionContext, callRecordId: String): Any? =
            functions.showCallRecord(context, callRecordId)
    }
}
