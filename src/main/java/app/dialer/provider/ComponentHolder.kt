package app.dialer.provider

import di.scoped.ScopedProvider

/**
 * The application component. DialerApplication builds it once (ComponentDispatcher kind 19 via
 * its injector) and hands it out from q(). The recent calls widget settings database, its DAO and
 * the DAO holder are each created on first get() and kept for the life of the process.
 */
class ComponentHolder(@JvmField val appModule: ApplicationContextModule) {

    @JvmField
    val databaseProvider: ScopedProvider = scoped(WidgetDatabaseProvider(this, 3))

    @JvmField
    val daoProvider: ScopedProvider = scoped(WidgetDatabaseProvider(this, 2))

    @JvmField
    val daoHolderProvider: ScopedProvider = scoped(WidgetDatabaseProvider(this, 1))

    private fun scoped(delegate: javax.inject.Provider<*>): ScopedProvider {
        val provider = ScopedProvider()
        // Not built until the first get(); the delegate is dropped once the value is kept.
        provider.instance = ScopedProvider.UNINITIALIZED
        provider.delegate = delegate
        return provider
    }
}
