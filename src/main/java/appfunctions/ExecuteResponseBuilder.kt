/*
 * Turns a function result back into an extension-library response by converting its document to
 * the platform type and passing the extras through unchanged.
 */
package appfunctions

import com.android.extensions.appfunctions.ExecuteAppFunctionResponse

import appsearch.GenericDocumentToPlatformConverter

class ExecuteResponseBuilder(
    val functionResult: FunctionResultParams
) {
    fun toResponse(): ExecuteAppFunctionResponse {
        return ExecuteAppFunctionResponse(
            GenericDocumentToPlatformConverter.toPlatformDocument(functionResult.genericDocument),
            functionResult.extras
        )
    }
}
