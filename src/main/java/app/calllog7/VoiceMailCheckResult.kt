package app.calllog7

/**
 * Result of the voicemail number check (JsonMapper task 28): the voicemail number now read for each
 * SIM slot, and whether either differs from the numbers CallLogListImpl holds in labels. Slot 2
 * stays null on single-SIM devices.
 */
class VoiceMailCheckResult {
    @JvmField var changed = false
    @JvmField var slot1Number: String? = null
    @JvmField var slot2Number: String? = null
}
