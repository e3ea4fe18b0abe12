package app.backup3

import app.Logger2
import app.softphone.SoftphoneDataSource
import java.util.function.Supplier

/**
 * Data sources by kind, handed to Decorator.decorate: 5 the softphone account source (the
 * SoftPhoneModel of app.factory2.ServiceFactory kind 10 reads it). Each get() builds a new one.
 */
class BackupDataSourceSupplier(@JvmField val kind: Int) : Supplier<Any> {
    override fun get(): Any = when (kind) {
        5 -> SoftphoneDataSource(Logger2.getAppContext().contentResolver)
        else -> throw IllegalArgumentException("unknown data source kind $kind")
    }
}
