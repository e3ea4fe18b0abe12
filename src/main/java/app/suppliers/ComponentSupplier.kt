/*
 * Builds a component on each get according to sourceType. Type 0 decorates a profile account
 * source and a call history service and wraps them, together with the marker, in a new
 * ContactSearchSource. Any other type throws IllegalArgumentException.
 */
package app.suppliers

import account.ProfileAccountSource
import decorator.Decorator
import app.factory2.ServiceProvider
import app.settings.SuspendMarker
import contract.ModelFactory
import mivilor.CallHistoryService
import mivilor.CallHistoryServiceHolder
import java.util.function.Supplier

class ComponentSupplier(
    private val source: SuspendMarker,
    private val sourceType: Int
) : Supplier<Any> {
    /**
     * Each call constructs new objects; nothing is cached between calls.
     */
    override fun get(): Any {
        when (sourceType) {
            0 -> {
                val accountSource1 = Decorator.decorate(ModelFactory(2)) as ProfileAccountSource
                CallHistoryServiceHolder.instance
                val service = Decorator.decorate(ServiceProvider(22)) as CallHistoryService
                return ContactSearchSource(this.source, accountSource1, service)
            }

            // Source types 1 and other: nothing constructs them (SettingsFactory builds type 0 only); moved to ComponentSupplierUnconstructedKinds.kt.
            else -> throw IllegalArgumentException("ComponentSupplier: unknown source type $sourceType")
        }
    }
}
