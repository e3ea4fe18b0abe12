package com.google.android.appfunctions.service

import android.app.PendingIntent
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import app.appfunctions.AppFunctionReturnWriter
import app.functions.internal.CallerContext
import app.functions2.CancellationHandler
import appfunctions.AppFunctionError
import appfunctions.ExecuteRequestMapper
import appfunctions.ExecuteResponseBuilder
import appfunctions.FunctionResultParams
import appsearch.GenericDocument
import com.android.extensions.appfunctions.AppFunctionException
import com.android.extensions.appfunctions.AppFunctionService
import com.android.extensions.appfunctions.ExecuteAppFunctionRequest
import com.android.extensions.appfunctions.ExecuteAppFunctionResponse
import com.google.android.appfunctions.AppFunctionData
import com.google.android.appfunctions.AppFunctionDataTypeMetadata
import com.google.android.appfunctions.AppFunctionDocument
import com.google.android.appfunctions.AppFunctionParameterMetadata
import com.google.android.appfunctions.internal.AggregateAppFunctionInventory
import com.google.android.appfunctions.internal.AggregateAppFunctionInvoker
import com.google.android.appfunctions.internal.ClassRegistry_AppFunctionInventory
import com.google.android.appfunctions.internal.ClassRegistry_AppFunctionInvoker
import dialpad.cmctoggle.IllegalDocumentException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The service the platform binds to run the app's functions (action android.app.appfunctions.AppFunctionService).
 * Each call is mapped by ExecuteRequestMapper, its function looked up in the app's inventory, its parameters read
 * as the function's metadata types them, and the function run by the app's invoker on a worker thread; the answer
 * is the return value (ExecuteResponseBuilder) or the error the call ended with. Cancelling the call's signal
 * cancels its job (CancellationHandler).
 */
class MainAppFunctionService : AppFunctionService() {
    private val inventory = AggregateAppFunctionInventory(ClassRegistry_AppFunctionInventory())
    private val invoker = AggregateAppFunctionInvoker(ClassRegistry_AppFunctionInvoker())
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun onExecuteFunction(
        request: ExecuteAppFunctionRequest,
        callingPackage: String,
        cancellationSignal: CancellationSignal,
        callback: OutcomeReceiver<ExecuteAppFunctionResponse, AppFunctionException>
    ) {
        val job = scope.launch {
            val response = try {
                execute(request, callingPackage)
            } catch (e: Exception) {
                callback.onError(errorOf(e).toAppFunctionException())
                return@launch
            }
            callback.onResult(response)
        }
        cancellationSignal.setOnCancelListener(CancellationHandler(job))
    }

    private suspend fun execute(platformRequest: ExecuteAppFunctionRequest, callingPackage: String): ExecuteAppFunctionResponse {
        val request = ExecuteRequestMapper.toRequest(platformRequest)
        val metadata = inventory.a().values.find { it.id == request.functionIdentifier }
            ?: throw AppFunctionError("Function [${request.functionIdentifier}] is not available.", ERROR_FUNCTION_NOT_FOUND)
        val parameters = (metadata.parameters as List<AppFunctionParameterMetadata>)
            .associate { it.name to parameterValue(request.parameters.genericDocument, it) }
        val result = invoker.b(CallerContext(this, callingPackage), metadata.id, parameters)
        return ExecuteResponseBuilder(returnValue(result, metadata.returnType)).toResponse()
    }

    /**
     * The parameter's value as the invoker takes it: the values stored under its id (a document converted to the
     * class the metadata names), a list when the metadata says so, else the one value.
     */
    private fun parameterValue(document: GenericDocument, parameter: AppFunctionParameterMetadata): Any? {
        val type = parameter.parameterType
        val stored = document.getProperty(parameter.id)
        val values = if (stored == null) null else List(java.lang.reflect.Array.getLength(stored)) {
            val value = java.lang.reflect.Array.get(stored, it)
            if (value is GenericDocument) value.toDocumentClass(Class.forName(type.documentType!!)) else value
        }
        val value = if (type.isList || values == null) values else values.singleOrNull()
            ?: throw IllegalArgumentException("Parameter [${parameter.name}] must hold one value")
        if (value == null && !type.isNullable) {
            throw IllegalArgumentException("Parameter [${parameter.name}] cannot be null")
        }
        return value
    }

    /**
     * The function's result as the response carries it under "androidAppfunctionsReturnValue": documents (type 3)
     * and strings (type 8) in the result document, a PendingIntent (type 9) in the extras; nothing for a function
     * that returns nothing (type 0).
     */
    private fun returnValue(result: Any?, type: AppFunctionDataTypeMetadata): FunctionResultParams {
        if (result == null || result == Unit) {
            return FunctionResultParams.EMPTY
        }
        val values = if (type.isList) result as List<*> else listOf(result)
        val data = AppFunctionData.Builder("")
        when (type.dataType) {
            3 -> AppFunctionReturnWriter(7, values.map { AppFunctionDocument(GenericDocument.fromDocumentClass(it!!)) }.toTypedArray())(data)
            8 -> AppFunctionReturnWriter(6, values.map { it as String }.toTypedArray())(data)
            9 -> data.extras.putParcelable("property/androidAppfunctionsReturnValue", result as PendingIntent)
        }
        val built = data.build()
        return FunctionResultParams(built.genericDocument, built.extras)
    }

    /** The error the platform is answered with for a call that failed with [e]. */
    private fun errorOf(e: Exception): AppFunctionError = when (e) {
        is AppFunctionError -> e
        is apperrors.AppFunctionException -> AppFunctionError(e.errorMessage, e.errorCode)
        is CancellationException -> AppFunctionError(e.message, b)
        is IllegalArgumentException, is IllegalDocumentException, is ClassCastException ->
            AppFunctionError(e.message, ERROR_INVALID_ARGUMENT)
        else -> AppFunctionError(e.message, ERROR_APP_UNKNOWN_ERROR)
    }

    companion object {
        /** The error code of a call its caller cancelled (the platform's ERROR_CANCELLED). */
        const val b = 2001
        private const val ERROR_INVALID_ARGUMENT = 1001
        private const val ERROR_FUNCTION_NOT_FOUND = 1003
        private const val ERROR_APP_UNKNOWN_ERROR = 3000
    }
}
