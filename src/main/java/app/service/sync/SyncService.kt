package app.service.sync

import app.sync.ContactSyncSource

/**
 * The sync service over the contact sync source (ModelDependencyFactory kind 26).
 */
class SyncService(@JvmField val source: ContactSyncSource)
