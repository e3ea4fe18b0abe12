package com.google.android.appfunctions.internal

import app.common.util.DataUsageUtils
import app.regex.StringUtils
import app.functions.internal.CallerContext

class AggregateAppFunctionInvoker(classRegistry: ClassRegistry<*>) : AppFunctionInvoker {
    val classRegistry: ClassRegistry<*> = classRegistry
    // The function ids of all registered invokers, joined once on first use. An empty registry
    // makes reduce throw.
    private val b = DataUsageUtils.createLazy {
        (classRegistry.a() as List<AppFunctionInvoker>).map { it.a() }.reduce { acc, set -> acc + set }
    }

    override fun a(): Set<String> {
        return b.value
    }

    // Delegates to the first registered invoker that supports the function
    override suspend fun b(
        callerContext: CallerContext,
        functionName: String,
        parameters: Map<String, Any?>
    ): Any? {
        // The registry's list order decides which invoker wins when several list the same name.
        // Only the first match is called.
        for (appFunctionInvoker in classRegistry.a() as List<AppFunctionInvoker>) {
            if (appFunctionInvoker.a().contains(functionName)) {
                return appFunctionInvoker.b(callerContext, functionName, parameters)
            }
        }
        // Reached when no invoker lists the name, which includes an empty registry.
        throw IllegalArgumentException(StringUtils.concatThree("Function [", functionName, "] is not available."))
    }
}
