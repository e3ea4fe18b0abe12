package calllog.ui

/**
 * The tip shown in the call log header, highest priority first: the tip checkers run in ordinal
 * order (a later checker runs only while the header shows a tip of equal or lower priority), the
 * display counters are read by ordinal (0 smart call, 1 scam detection), and HIDE, the header
 * without a tip, comes last. Saved by ordinal, so the order must stay as it is.
 */
enum class OtherIdentifiable {
    SMART_CALL,
    SCAM_DETECTION,
    DIRECT_VM,
    DIRECT_VM_UNREAD,
    CALL_SCREENING,
    HIDE
}
