package com.google.android.appfunctions.internal

import app.common.util.DataUsageUtils
import app.embedding.SwitchLambda

class AggregateAppFunctionInventory(classRegistry: ClassRegistry<*>) : AppFunctionInventory {
    private val b = DataUsageUtils.createLazy(
        SwitchLambda(
            15, 
            this
        )
    )
    val classRegistry = classRegistry

    /**
     * Returns the value held by b cast to Map; the cast throws if that value is not a Map.
     */
    override fun a(): Map<*, *> {
        return b.value as Map<*, *>
    }
}
