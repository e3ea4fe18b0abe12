package com.google.android.appfunctions

import appfunctions.FunctionResultParams

/**
 * Stands in for the AppFunctions library's ExecuteAppFunctionRequest (com.google.android.appfunctions, a
 * pre-release library no registry serves): one call of an app function, the package whose function is called,
 * the id of the function to run and the parameters it is called with. appfunctions.ExecuteRequestMapper makes it
 * (as InvocationRequest) from the platform's request; the app's service
 * (com.google.android.appfunctions.service.MainAppFunctionService) looks the function up by [functionIdentifier]
 * and reads each parameter out of [parameters].
 */
class ExecuteAppFunctionRequest(
    @JvmField val targetPackageName: String,
    @JvmField val functionIdentifier: String,
    @JvmField val parameters: FunctionResultParams
)
