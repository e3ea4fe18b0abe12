package app.datasource.contact

import android.content.ContentResolver

/**
 * The contact meta data source the contact aggregator reads, on the application's resolver.
 */
class ContactMetaSource(@JvmField val resolver: ContentResolver)
