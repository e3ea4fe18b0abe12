package calllog.ui

/**
 * Which tip card the call log list shows above its rows, or HIDE for none. Each shown tip has its
 * own reserved item id (CallLogAdapter.tipTypeToId).
 */
enum class CallLogTipType {
    HIDE,
    SMART_TIP,
    SCAM_DETECTION_TIP,
    CALL_SCREENING_TIP,
    DIRECT_VM_TIP,
    AD,
}
