package core

/** The preferences AppGraph builds with no arguments, decorates and casts to PreferenceStore. */
// Only user AppGraph constructs it ({ PreferenceStoreImpl() }) and keeps it; no other member is called.
class PreferenceStoreImpl : PreferenceStore
