package calllog4

/**
 * What compareCallLogs finds between a call log and the first log of the group being built: SAME
 * joins the group; every other value names the first difference found and starts a new group
 * (DIFF_DATE also marks the new group as a date boundary). The names are what the grouping log
 * line prints.
 */
enum class OneByOneMatchResult {
    SAME,
    DIFF_DATE,
    DIFF_GROUP_CALL,
    DIFF_PHONE_ACCOUNT,
    DIFF_STIR_SHAKEN_STATUS,
    DIFF_SECURE,
    DIFF_CMC,
    DIFF_UNIFIED_CALL,
    DIFF_NUMBER,
    DIFF_SIM,
    DIFF_PRESENTATION,
    DIFF_LOG_TYPE,
    DIFF_CNAP,
    DIFF_CHATBOT,
    DIFF_TYPE,
    DIFF_FAKE_CALL,
}
