/*
 * A companion invoke passes the AppFunctionContext and MakeCallParams on to
 * CallRecordFunctions.makeCall and returns its result unchanged.
 */
package app.appfunctions2

import app.functions.CallRecordFunctions
import com.google.android.appfunctions.AppFunctionContext
import com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams

internal class MakeCallReference {
    companion object {
        suspend operator fun invoke(functions: CallRecordFunctions, context: AppFunctionContext, params: MakeCallParams): Any? =
            functions.makeCall(context, params)
    }
}
