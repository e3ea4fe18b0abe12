package app.di.factory

import android.content.ContentResolver

/**
 * The contacts data source DependencyFactory kind 0 builds on the application's resolver.
 */
class ContactsDataSource(@JvmField val resolver: ContentResolver)
