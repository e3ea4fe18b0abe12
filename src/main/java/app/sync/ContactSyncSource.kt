package app.sync

import android.content.ContentResolver

/**
 * The contact sync source the sync service and the VelvoLia service model read, on the
 * application's resolver.
 */
class ContactSyncSource(@JvmField val resolver: ContentResolver)
