package app.repository

import repository.QmEncryptedCallDataSource
import java.util.function.Supplier

/**
 * Repositories by kind: 2 the QuickMemo encrypted-call contacts source the dialpad model searches
 * (app.sim.ServiceFactory kind 9). Each get() builds a new instance.
 */
class RepositorySupplier(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            2 -> QmEncryptedCallDataSource()
            else -> throw IllegalArgumentException("unknown repository kind $kind")
        }
    }
}
