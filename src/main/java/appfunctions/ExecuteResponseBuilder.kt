package appfunctions

import com.android.extensions.appfunctions.ExecuteAppFunctionResponse

import appsearch.GenericDocumentToPlatformConverter as ActionBarController

class ExecuteResponseBuilder(
    val functionResult: FunctionResultParams
) {
    /**
     * Converts the result document back to the platform form; extras pass through unchanged.
     */
    fun toResponse(): ExecuteAppFunctionResponse {
        return ExecuteAppFunctionResponse(
            ActionBarController.toPlatformDocument(functionResult.genericDocument),
            functionResult.extras
        )
    }
}
