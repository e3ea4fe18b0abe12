package handlers

import app.functions.internal.CallerContext
import callrecords.CallRecordAppFunctions
import com.google.android.appfunctions.schema.common.v1.phone.AddToBlocklistParams

/**
 * The reference to [CallRecordAppFunctions.addToBlocklist], the key of its metadata in the phone functions
 * inventory.
 */
internal class AddToBlocklistHandler {
    companion object {
        /** Only params reaches addToBlocklist, which returns nothing. */
        suspend operator fun invoke(functions: CallRecordAppFunctions, context: CallerContext, params: AddToBlocklistParams): Any? =
            functions.addToBlocklist(params)
    }
}
