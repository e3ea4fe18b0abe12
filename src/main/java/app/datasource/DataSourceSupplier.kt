package app.datasource

import app.calls.settings.CallSettingProviderDataSource
import java.util.function.Supplier

/**
 * Data sources by kind: 1 the call settings provider source the block number model writes
 * through. Each get() builds a new instance.
 */
class DataSourceSupplier(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            1 -> CallSettingProviderDataSource()
            else -> throw IllegalArgumentException("unknown data source kind $kind")
        }
    }
}
