package app.dataservice

import android.content.ContentResolver

/**
 * The contact state service (DialerDependencyFactory kind 14), on the application's resolver.
 */
class ContactStateService(@JvmField val resolver: ContentResolver)
