package app.accountsupply

import account2.AccountDataSource
import app.Logger2
import java.util.function.Supplier

/**
 * Account sources by kind: 14 the account data source (AccountManager and the contacts provider).
 * Each get() builds a new instance.
 */
class AccountSupplier(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            14 -> AccountDataSource(Logger2.appContext().contentResolver)
            else -> throw IllegalArgumentException("unknown account kind $kind")
        }
    }
}
