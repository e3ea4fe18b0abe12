package vvm

/**
 * Whether the recents screen shows the visual voicemail tab (VvmTabChecker answers it from the carrier's "vvm" type
 * and the per-SIM voicemail switch).
 */
interface VvmTabAvailability {
    fun isVvmTabAvailable(): Boolean
}
