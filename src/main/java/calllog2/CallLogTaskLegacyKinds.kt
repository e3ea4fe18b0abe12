/*
 * Runs one call log backup or restore for the QuabeBex receiver as an RxJava Action: type 0
 * restores and type 1 backs up. Each run marks the receiver busy, hands the request's session key,
 * security level and save path to the receiver's backup/restore helper, sends a response broadcast
 * carrying the model's result, then tells the data source the call is finished. The busy flag is
 * cleared in a finally block, so it resets even when the helper throws.
 */
package calllog2

import io.reactivex.rxjava3.functions.Action
import com.samsung.android.dialtacts.model.internal.datasource.quabebex.QuabeBexCommonDataSource
import app.backup4.QuabeBexCommonDataSourceImpl
import app.backup4.QuabeBexCommonModel
import app.backup4.QuabeBexRequest
import com.samsung.android.dialer.backup.CallLogBNRQuabeBexReceiver

// CallLogTask kinds 0 and 1 and their two constructors (the QuabeBex backup/restore receiver's runs) are
// constructed by nothing here; moved unchanged. The file stays out of the build.
internal class CallLogTaskLegacyKinds private constructor(
    val type: Int,
    val target: Any,
    val callId: String,
    val info: Any,
    val value: Any?,
    val extra: Any,
) : Action {
    /**
     * The argument order (model before data source) selects this overload; both constructors store
     * the data source in value and the model in extra, which run reads back.
     */
    constructor(
        receiver: CallLogBNRQuabeBexReceiver,
        callId: String,
        request: QuabeBexRequest,
        model: QuabeBexCommonModel,
        dataSource: QuabeBexCommonDataSource,
    ) : this(0, receiver, callId, request, dataSource, model)

    /**
     * Data source before model selects type 1, the backup.
     */
    constructor(
        receiver: CallLogBNRQuabeBexReceiver,
        callId: String,
        request: QuabeBexRequest,
        dataSource: QuabeBexCommonDataSource,
        model: QuabeBexCommonModel,
    ) : this(1, receiver, callId, request, dataSource, model)

    override fun run() {
        when (type) {
            0 -> {
                val request = info as QuabeBexRequest
                val model = extra as QuabeBexCommonModel
                val dataSource = value as QuabeBexCommonDataSource
                val receiver = target as CallLogBNRQuabeBexReceiver
                try {
                    receiver.setInProgress(true)
                    // The callback is built with the same kind as this run.
                    receiver.backupRestoreHelper.restore(
                        BackupRestoreCallback(receiver, 0),
                        callId,
                        request.sessionKey,
                        request.securityLevel,
                        request.savePath,
                    )
                    // The restore response carries no size; model.result is read only after the
                    // helper returns.
                    receiver.sendResponse(
                        "com.samsung.android.intent.action.RESPONSE_RESTORE_CALLLOG",
                        callId,
                        model.result,
                        null,
                    )
                    (dataSource as QuabeBexCommonDataSourceImpl).onFinished(callId)
                } finally {
                    receiver.setInProgress(false)
                }
            }
            1 -> {
                val request = info as QuabeBexRequest
                val dataSource = value as QuabeBexCommonDataSource
                val model = extra as QuabeBexCommonModel
                val receiver = target as CallLogBNRQuabeBexReceiver
                try {
                    receiver.setInProgress(true)
                    receiver.backupRestoreHelper.backup(
                        BackupRestoreCallback(receiver, 1),
                        callId,
                        request.sessionKey,
                        request.securityLevel,
                        request.savePath,
                    )
                    val dataSourceImpl = dataSource as QuabeBexCommonDataSourceImpl
                    // The data source records the finished backup before the response goes out,
                    // and is told the call is finished only after it.
                    dataSourceImpl.onBackupFinished(request, callId)
                    // Unlike the restore response, this one also carries model.backupSize.
                    receiver.sendResponse(
                        "com.samsung.android.intent.action.RESPONSE_BACKUP_CALLLOG",
                        callId,
                        model.result,
                        model.backupSize,
                    )
                    dataSourceImpl.onFinished(callId)
                } finally {
                    receiver.setInProgress(false)
                }
            }
        }
    }
}
