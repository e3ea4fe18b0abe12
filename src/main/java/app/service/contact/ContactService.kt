package app.service.contact

import app.di.factory.ContactsDataSource

/**
 * The contact service over the contacts data source (DependencyFactory kind 0).
 */
class ContactService(@JvmField val dataSource: ContactsDataSource)
