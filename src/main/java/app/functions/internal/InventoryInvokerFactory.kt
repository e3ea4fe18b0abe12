/*
 * Builds a new aggregate on every invoke() from the holder's registries: kind 0 wraps
 * inventoryRegistry in an inventory aggregate, and any other kind wraps invokerRegistry in an
 * invoker aggregate.
 */
package app.functions.internal

import com.google.android.appfunctions.internal.AggregateAppFunctionInventory
import com.google.android.appfunctions.internal.AggregateAppFunctionInvoker
import kotlin.jvm.internal.Lambda

internal class InventoryInvokerFactory(
    private val registryHolder: AppBarObserver,
    private val kind: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> AggregateAppFunctionInventory(registryHolder.inventoryRegistry.value)
        else -> AggregateAppFunctionInvoker(registryHolder.invokerRegistry.value)
    }
}
