package cloudsync

/** The cloudSync AppGraph builds with no arguments, decorates and casts to CloudSync. */
// Only user AppGraph constructs it ({ CloudSyncImpl() }) and disposes it; no other member is called.
class CloudSyncImpl : CloudSync
