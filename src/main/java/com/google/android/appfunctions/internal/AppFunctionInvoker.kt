package com.google.android.appfunctions.internal

import app.functions.internal.CallerContext

/**
 * Runs the app functions of one generated schema implementation by their ids.
 */
interface AppFunctionInvoker {
    /** The ids of the functions that [b] can run. */
    fun a(): Set<String>

    /**
     * Runs the function [functionId] with [parameters], keyed by parameter name, and returns its
     * result. An id not in [a] throws IllegalArgumentException.
     */
    suspend fun b(callerContext: CallerContext, functionId: String, parameters: Map<String, Any?>): Any?
}
