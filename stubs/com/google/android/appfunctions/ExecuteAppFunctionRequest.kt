package com.google.android.appfunctions

/**
 * Stands in for the AppFunctions library's ExecuteAppFunctionRequest (com.google.android.appfunctions, a
 * pre-release library no registry serves): one call of an app function, the id of the function to run and the
 * parameters it is called with. The library's worker (app.dialpad.dsds.ShortcutIntentBuilderLibraryCopy) looks the
 * function up by [functionIdentifier] and reads each parameter out of [parameters].
 */
class ExecuteAppFunctionRequest(
    @JvmField val functionIdentifier: String,
    @JvmField val parameters: AppFunctionData
)
