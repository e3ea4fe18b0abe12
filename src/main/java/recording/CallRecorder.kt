package recording

/** The callRecorder (its users read it as the device configuration model) of AppGraph. */
// Only user AppGraph holds it; no member is called on this type.
interface CallRecorder
