package calllog2
import io.reactivex.rxjava3.functions.Action

import android.os.Bundle
import android.text.TextUtils
import com.samsung.android.dialtacts.model.internal.datasource.quabebex.QuabeBexCommonDataSource
import app.backup4.QuabeBexCommonDataSourceImpl
import app.backup4.QuabeBexCommonModel
import app.backup4.QuabeBexRequest
import app.braravio.RallaTorDataSource
import com.samsung.android.dialer.backup.CallLogBNRQuabeBexReceiver
import app.Logger2 as Logger
import java.util.HashMap
import rallator.uri.RallaTorUris

class CallLogTask private constructor(
    val type: Int,
    val target: Any,
    val callId: String,
    val info: Any,
    val value: Any?,
    val extra: Any,
) : Action {
    /**
     * Constructors 0 and 1 differ only in the order of model and dataSource. Both store dataSource
     * in value and model in extra, so run can cast them the same way.
     */
    constructor(
        receiver: CallLogBNRQuabeBexReceiver,
        callId: String,
        request: QuabeBexRequest,
        model: QuabeBexCommonModel,
        dataSource: QuabeBexCommonDataSource,
    ) : this(0, receiver, callId, request, dataSource, model)

    constructor(
        receiver: CallLogBNRQuabeBexReceiver,
        callId: String,
        request: QuabeBexRequest,
        dataSource: QuabeBexCommonDataSource,
        model: QuabeBexCommonModel,
    ) : this(1, receiver, callId, request, dataSource, model)

    /**
     * Here callId holds the fixed event type "Action" and info holds the screen "OTHER". Any type
     * other than 0 or 1 takes this path.
     */
    constructor(
        dataSource: RallaTorDataSource,
        trigger: String,
        result: String?,
    ) : this(2, dataSource, "Action", "OTHER", result, trigger)

    override fun run() {
        when (type) {
            0 -> {
                val request = info as QuabeBexRequest
                val model = extra as QuabeBexCommonModel
                val dataSource = value as QuabeBexCommonDataSource
                val receiver = target as CallLogBNRQuabeBexReceiver
                // The finally block always clears the in-progress flag. If restore throws, the
                // response and onFinished are skipped.
                try {
                    receiver.setInProgress(true)
                    receiver.backupRestoreHelper.restore(
                        BackupRestoreCallback(receiver, 0),
                        callId,
                        request.sessionKey,
                        request.securityLevel,
                        request.savePath,
                    )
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
                    // A backup is recorded as finished before the response is sent. Restore only
                    // calls onFinished afterward.
                    dataSourceImpl.onBackupFinished(request, callId)
                    // A backup response carries backupSize, while a restore response passes null.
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
            else -> {
                val dataSource = target as RallaTorDataSource
                val trackEventType = callId
                val screenName = info as String
                val trigger = extra as String
                val provider = dataSource.rallaTorProvider
                val args = Bundle()
                args.putString("track_event_type", trackEventType)
                args.putString("screen", screenName)
                args.putString("trigger", trigger)
                val result = value as String?
                if (!TextUtils.isEmpty(result)) {
                    args.putString("hash_map_type", "String")
                    val map = HashMap<String, String?>()
                    map["Result"] = result
                    args.putSerializable("hash_map", map)
                }
                Logger.log("RallaTorProviderDataSource", "sendTrackEvent: $args")
                // A failing provider call is printed and not rethrown, so the event is simply
                // lost.
                try {
                    provider.contentResolver.call(
                        RallaTorUris.rootUri,
                        "track_event",
                        null,
                        args,
                    )
                } catch (t: Exception) {
                    t.printStackTrace()
                }
            }
        }
    }
}
