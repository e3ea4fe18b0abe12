package syncqueue

/** The contactsSyncQueue AppGraph builds with no arguments, decorates and casts to ContactsSyncQueue. */
// Only user AppGraph constructs it ({ ContactsSyncQueueImpl() }) and keeps it; no other member is called.
class ContactsSyncQueueImpl : ContactsSyncQueue
