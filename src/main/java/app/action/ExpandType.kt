package app.action

/**
 * The kind of button an expanded list item shows, taken from its action category. ExpandData
 * sorts its buttons by the ordinal, so the buttons show in this order: calls first, then the
 * message, video, RTT and voicemail buttons, the call history button, and the unified call.
 */
enum class ExpandType {
    CALL,
    CALL_PLUS,
    MESSAGE,
    VIDEO,
    RTT,
    VVM,
    CALL_HISTORY,
    UNIFIED_CALL,
    NONE
}
