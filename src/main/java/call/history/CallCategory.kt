package call.history

/**
 * What a playable attachment of a call is: a call recording, an on-device voicemail, a Japanese
 * answering memo, or a visual voicemail (on the data SIM or on another SIM).
 */
enum class CallCategory {
    RECORD,
    ON_DEVICE_VM,
    ANSWERING,
    VOICEMAIL,
    VOICEMAIL_DIFFERENT_SIM,

    /** No attachment yet (a fresh badge); last, so the kinds above keep the ordinals the click log maps. */
    NONE;

    /** A call recording file under /Call/: a recorded call, or an on-device voicemail (log type 1800). */
    fun isRecordedCall(): Boolean = this == RECORD || this == ON_DEVICE_VM
}
