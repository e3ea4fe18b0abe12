/*
 * Converts an extension-library execute request into the other library's request type. Target
 * package, function identifier and extras are passed through unchanged, and the parameters are
 * converted to the function document type.
 */
package appfunctions

import com.android.extensions.appfunctions.ExecuteAppFunctionRequest

import appsearch.GenericDocumentToPlatformConverter

object ExecuteRequestMapper {
    @JvmStatic
    fun toRequest(request: ExecuteAppFunctionRequest): com.google.android.appfunctions.ExecuteAppFunctionRequest {
        return com.google.android.appfunctions.ExecuteAppFunctionRequest(
            request.targetPackageName,
            request.functionIdentifier,
            FunctionResultParams(
                genericDocument = GenericDocumentToPlatformConverter.toFunctionDocument(request.parameters),
                extras = request.extras
            )
        )
    }
}
