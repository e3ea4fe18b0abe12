package com.google.android.appfunctions.internal

import app.common.util.DataUsageUtils
import app.embedding.SwitchLambda
import app.factory3.CommonUtils
import app.functions.internal.CallerContext

class AggregateAppFunctionInvoker(classRegistry: ClassRegistry<*>) : AppFunctionInvoker {
    val classRegistry: ClassRegistry<*> = classRegistry
    private val b = DataUsageUtils.createLazy(
        SwitchLambda(
            16, 
            this
        )
    )

    override fun a(): Set<String> {
        return b.value as Set<String>
    }

    // Delegates to the first registered invoker that supports the function
    override suspend fun b(
        callerContext: CallerContext?,
        functionName: String?,
        parameters: Map<*, *>?
    ): Any? {
        // The registry's list order decides which invoker wins when several list the same name.
        // Only the first match is called.
        for (appFunctionInvoker in classRegistry.a() as List<AppFunctionInvoker>) {
            if (appFunctionInvoker.a().contains(functionName)) {
                return appFunctionInvoker.b(callerContext, functionName, parameters)
            }
        }
        // Reached when no invoker lists the name, which includes an empty registry.
        throw IllegalArgumentException(CommonUtils.concatThree("Function [", functionName, "] is not available."))
    }
}
