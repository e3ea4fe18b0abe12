/*
 * A companion invoke forwards both the AppFunctionContext and the FindPersonsParams to
 * CallRecordFunctions.findPersons and returns whatever that call yields.
 */
package app.appfunctions2

import app.functions.CallRecordFunctions
import com.google.android.appfunctions.AppFunctionContext
import com.google.android.appfunctions.schema.common.v1.persons.FindPersonsParams

internal class FindPersonsReference {
    companion object {
        suspend operator fun invoke(functions: CallRecordFunctions, context: AppFunctionContext, params: FindPersonsParams): Any? =
            functions.findPersons(context, params)
    }
}
