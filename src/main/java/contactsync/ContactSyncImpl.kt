package contactsync

/** The contactSync AppGraph builds with no arguments, decorates and casts to ContactSync. */
// Only user AppGraph constructs it ({ ContactSyncImpl() }) and keeps it; no other member is called.
class ContactSyncImpl : ContactSync
