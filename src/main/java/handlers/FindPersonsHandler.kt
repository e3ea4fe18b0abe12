package handlers

import app.functions.internal.CallerContext
import callrecords.CallRecordAppFunctions
import com.google.android.appfunctions.schema.common.v1.persons.FindPersonsParams

/**
 * The reference to [CallRecordAppFunctions.findPersons], the key of its metadata in the phone functions
 * inventory.
 */
internal class FindPersonsHandler {
    companion object {
        /** Forwards the context and params to findPersons and returns the persons found. */
        suspend operator fun invoke(functions: CallRecordAppFunctions, context: CallerContext, params: FindPersonsParams): Any? =
            functions.findPersons(context, params)
    }
}
