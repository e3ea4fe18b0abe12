package appfunctions

import com.android.extensions.appfunctions.ExecuteAppFunctionRequest

import appsearch.GenericDocumentToPlatformConverter as ActionBarController
import com.google.android.appfunctions.ExecuteAppFunctionRequest as InvocationRequest

object ExecuteRequestMapper {
    @JvmStatic
    fun toRequest(request: ExecuteAppFunctionRequest): InvocationRequest {
        return InvocationRequest(
            request.targetPackageName,
            request.functionIdentifier,
            FunctionResultParams(
                genericDocument = ActionBarController.toFunctionDocument(request.parameters),
                extras = request.extras
            )
        )
    }
}
