package app.dataservice

import android.content.ContentResolver

/**
 * The profile state service (DialerDependencyFactory kind 15), on the application's resolver.
 */
class ProfileStateService(@JvmField val resolver: ContentResolver)
