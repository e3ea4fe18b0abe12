package com.google.android.appfunctions.internal

import app.common.util.DataUsageUtils
import com.google.android.appfunctions.AppFunctionMetadata

class AggregateAppFunctionInventory(classRegistry: ClassRegistry<*>) : AppFunctionInventory {
    // The function maps of all registered inventories, merged once on first use. Later maps
    // override earlier ones on duplicate keys. An empty registry makes reduce throw.
    private val b = DataUsageUtils.createLazy {
        (classRegistry.a() as List<AppFunctionInventory>).map { it.a() }.reduce { acc, map -> acc + map }
    }
    val classRegistry = classRegistry

    override fun a(): Map<Any, AppFunctionMetadata> {
        return b.value
    }
}
