package sessions

/** The session of AppGraph. */
// Only user AppGraph holds it; no member is called on this type.
interface SessionState
