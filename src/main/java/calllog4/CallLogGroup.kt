package calllog4

/**
 * Which calls the call log shows ("call to show"): all calls, one direction or result, one medium,
 * voicemail, or one kind of blocked call (block statistics). Filters are saved by ordinal, the
 * call log loader (CallLogLoadTask) picks its query by ordinal (1 missed, 2 rejected, 3
 * voicemail, 4 outgoing, 5 incoming, 6 video, 7 voice) and the delete dialog's FilterTypeMap
 * expects the three blocked kinds at 10, 11 and 12, so the order must stay as it is. INVALID
 * marks a choice that changes nothing.
 */
enum class CallLogGroup {
    ALL,
    MISSED_CALL,
    REJECT_CALL,
    VOICEMAIL,
    OUTGOING,
    INCOMING,
    VIDEO_CALL,
    VOICE_CALL,
    RTT_CALL,
    WIFI_CALL,
    BLOCKED_MANUAL,
    BLOCKED_RISK,
    BLOCKED_SPAM,
    INVALID;

    companion object {
        /** Every filter, indexed by ordinal (how the call-to-show dialog refers to them). */
        @JvmField
        val byValue: Array<CallLogGroup> = values()
    }
}
