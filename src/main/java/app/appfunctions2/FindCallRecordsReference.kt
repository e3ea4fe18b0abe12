/*
 * A companion invoke hands the FindCallRecordsParams straight to
 * CallRecordFunctions.findCallRecords and returns its result, ignoring the AppFunctionContext
 * argument.
 */
package app.appfunctions2

import app.functions.CallRecordFunctions
import com.google.android.appfunctions.AppFunctionContext
import com.google.android.appfunctions.schema.common.v1.phone.FindCallRecordsParams

internal class FindCallRecordsReference {
    companion object {
        suspend operator fun invoke(functions: CallRecordFunctions, context: AppFunctionContext, params: FindCallRecordsParams): Any? =
            functions.findCallRecords(params)
    }
}
