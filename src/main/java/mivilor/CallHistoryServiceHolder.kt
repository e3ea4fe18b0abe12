package mivilor

import app.recents.widget.ServiceLazyInit

/**
 * Holds the one Stella data source of the process (ServiceLazyInit kind 17 builds the
 * MiviLorDataSource); ServiceProvider(22) hands out its value, so every user shares one
 * connection.
 */
object CallHistoryServiceHolder {
    @JvmStatic
    val instance: Lazy<Any?> = lazy(ServiceLazyInit(17))
}
