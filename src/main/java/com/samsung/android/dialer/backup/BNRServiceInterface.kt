package com.samsung.android.dialer.backup

/**
 * The Smart Switch call-log requests CallLogBNRQuabeBexService answers, as CallLogBNRQuabeBexReceiver
 * forwards them: the osmosis prepare request, the legacy call-log backup and restore requests
 * (answered with RESPONSE_BACKUP_CALLLOG and RESPONSE_RESTORE_CALLLOG) and the osmosis backup and
 * restore requests (answered with RESPONSE_BACKUP_OSMOSIS_CALL_LOGS and RESPONSE_RESTORE_OSMOSIS_CALL_LOGS).
 */
object BNRServiceInterface {
    const val ACTION_PREPARE_OSMOSIS_CALL_LOGS = "com.samsung.android.intent.action.REQUEST_PREPARE_OSMOSIS_CALL_LOGS"
    const val ACTION_REQUEST_BACKUP_CALL_LOGS = "com.sec.android.intent.action.REQUEST_BACKUP_CALLLOG"
    const val ACTION_REQUEST_BACKUP_OSMOSIS_CALL_LOGS = "com.samsung.android.intent.action.REQUEST_BACKUP_OSMOSIS_CALL_LOGS"
    const val ACTION_REQUEST_RESTORE_CALL_LOGS = "com.sec.android.intent.action.REQUEST_RESTORE_CALLLOG"
    const val ACTION_REQUEST_RESTORE_OSMOSIS_CALL_LOGS = "com.samsung.android.intent.action.REQUEST_RESTORE_OSMOSIS_CALL_LOGS"
}
