package app.repository.sync

/**
 * The sync repository DependencyFactory's kind 19 builds, once the sync service and the call
 * repository it relies on are in place.
 */
class SyncRepository
