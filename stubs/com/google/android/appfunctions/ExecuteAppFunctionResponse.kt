package com.google.android.appfunctions

/**
 * Stands in for the AppFunctions library's ExecuteAppFunctionResponse (com.google.android.appfunctions, a
 * pre-release library no registry serves): what an app function call returns to its caller, the function's
 * result converted to AppFunctionData ([AppFunctionData.EMPTY] when the function returned null).
 */
class ExecuteAppFunctionResponse(@JvmField val result: AppFunctionData)
