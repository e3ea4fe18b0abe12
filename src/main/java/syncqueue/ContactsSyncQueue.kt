package syncqueue

/** The contactsSyncQueue of AppGraph. */
// Only user AppGraph holds it; no member is called on this type.
interface ContactsSyncQueue
