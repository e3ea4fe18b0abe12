package callstate

/** The call-state model AppComponents keeps (SettingsFactory slot 0). */
// Only user AppComponents.dispose casts the lazy's value to it; no member is called.
interface CallStateModel
