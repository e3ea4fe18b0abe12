package app.dialer.data

/**
 * What a row of the recent calls list shows: a call log entry, a date header, or one of the tip
 * cards, which stand in the list under reserved ids below 100000000.
 */
enum class CallLogItemType {
    CALL_LOG,
    HEADER,
    SMART_TIP,
    SCAM_DETECTION_TIP,
    CALL_SCREENING_TIP,
    DIRECT_VM_TIP,
    DIRECT_VM_UNREAD_TIP
}
