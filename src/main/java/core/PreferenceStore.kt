package core

/** The preferences of AppGraph. */
// Only user AppGraph holds it; no member is called on this type.
interface PreferenceStore
