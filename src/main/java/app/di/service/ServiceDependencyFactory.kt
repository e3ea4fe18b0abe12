package app.di.service

import app.calllog3.CallLogDataSource
import app.di.factory.ContactsDataSource
import app.di.factory.DependencyFactory
import app.di.model.ModelDependencyFactory
import app.service.calllog.CallLogService
import app.service.contact.ContactService
import app.service.sync.SyncService
import app.sync.ContactSyncSource
import decorator.Decorator as ServiceDecorator
import java.util.function.Supplier

/**
 * The services DependencyFactory asks for by kind: 1 the call log service over DependencyFactory(1)'s
 * call log source, 7 the contact service over DependencyFactory(0)'s contacts source and 13 the
 * sync service over ModelDependencyFactory(26)'s sync source. Each get() builds a new service.
 */
class ServiceDependencyFactory(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            1 -> CallLogService(ServiceDecorator.decorate(DependencyFactory(1)) as CallLogDataSource)
            7 -> ContactService(ServiceDecorator.decorate(DependencyFactory(0)) as ContactsDataSource)
            13 -> SyncService(ServiceDecorator.decorate(ModelDependencyFactory(26)) as ContactSyncSource)
            else -> throw IllegalArgumentException("unknown service kind $kind")
        }
    }
}
