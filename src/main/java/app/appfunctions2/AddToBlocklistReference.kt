/*
 * Forwards an add-to-blocklist request to CallRecordFunctions.addToBlocklist through a companion
 * invoke; the AppFunctionContext goes unused and nothing is returned.
 */
package app.appfunctions2

import app.functions.CallRecordFunctions
import com.google.android.appfunctions.AppFunctionContext
import com.google.android.appfunctions.schema.common.v1.phone.AddToBlocklistParams

internal class AddToBlocklistReference {
    companion object {
        suspend operator fun invoke(functions: CallRecordFunctions, context: AppFunctionContext, params: AddToBlocklistParams) {
            functions.addToBlocklist(params)
        }
    }
}
