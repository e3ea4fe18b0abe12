/*
 * Runs call-log backup and restore requests that arrive as start intents, each on a background
 * scheduler, and answers each request with a permission-guarded broadcast to one fixed package.
 * Backup either writes the call log and memo tags through the shared BelraRelDataSource into one
 * XML file, or writes numbered CallLogArray proto files. Restore reads either format back into
 * ContentValues and has CallLogRestoreModel turn the call rows into ContentProviderOperations. It
 * appends memo operations, then prepares and applies the whole list under a foreground
 * notification while progress broadcasts go out. Backup and restore reset the data source's
 * result, errorCode and processedCount before the work and read them afterwards for the response,
 * so a response must follow its work. The private extensions at the end map the names this service
 * uses onto the model and the data source.
 */
package com.samsung.android.dialer.backup

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.IBinder
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import app.calllog2.BelraRelDataSource
import app.calllog2.CallLogProtoWriter
import app.calllog2.CursorNextSupplier
import app.calllog2.CursorRowMapper
import app.calllog.backup.ProgressForwarder
import me.CallbackAdapter
import app.calllog2.IntCallback
import app.calllog.backup.CallLogRestoreModel
import app.calllog.backup.ProgressSink
import app.callsettings.CallSettingsFeatureKey
import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsFeature
import com.samsung.android.dialer.R
import app.Logger2
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import elderix.v1.CallLogArray
import elderix.v1.CallType
import elderix.v1.MediaType
import provider.uris.CallLogUris
import app.calllog3.CallLogQueries
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import app.dispatch.Schedulers as AppSchedulers
import quabebex.model.SessionStore
import session.SmartSwitchSessionStore
import settings.CallLogSettingsCompat
import contacts.backup.QuabeBexRequest
import contacts.backup.QuabeBexResponse
import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

/**
 * All requests go through one lazily built model and its single data source, so the status fields
 * one request leaves behind are what the next indexing response reports.
 */
class CallLogBNRQuabeBexService : Service() {

    /**
     * Assigned only at the start of an enabled restore; reading it before any restore has set it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mCallLogBNRListener: ProgressSink
    /**
     * The context every broadcast in this service is sent from.
     */
    val appContextLazy: Lazy<Context> = lazy { Logger2.appContext() }
    private val model: CallLogRestoreModel by lazy { CallLogRestoreModel(Logger2.appContext()) }
    /**
     * Read once per service instance, because a Kotlin lazy caches its first value; it gates
     * backup as well as restore.
     */
    private val restoreEnabledLazy = lazy { CallLogSettingsCompat.isBackupRestoreEnabled(this) }
    /**
     * Reads the request and response objects carried by an intent and extracts a restore's files
     * to a directory.
     */
    private val sessionStore: SmartSwitchSessionStore by lazy { SmartSwitchSessionStore(Logger2.appContext()) }
    /**
     * Holds the subscription of the latest start command; each new start replaces the reference.
     */
    private var requestDisposable: Disposable? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Returns at once: the request runs inside a Completable on the background scheduler, and
     * stopSelf(startId) at its end stops the service only if no newer start has arrived since. An
     * action that matches no branch does nothing and just reaches that stopSelf.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // The intent is captured by the lambda, so the action is read on the background thread
            // rather than before scheduling.
            val task: Completable = Completable.fromAction {
                val action = intent.action
                Logger2.info("CallLogBNRQuabeBexService", "Request backup: $action")
                when (action) {
                    // Only answers availability from the data source's current status fields; it
                    // touches no files and resets nothing.
                    BNRServiceInterface.ACTION_PREPARE_OSMOSIS_CALL_LOGS -> {
                        sendIndexingResponseIntent()
                    }

                    // Both backup actions share one handler, and the action alone picks the proto
                    // format (osmosis) or the XML file.
                    BNRServiceInterface.ACTION_REQUEST_BACKUP_CALL_LOGS,
                    BNRServiceInterface.ACTION_REQUEST_BACKUP_OSMOSIS_CALL_LOGS -> handleBackupRequest(
                        sessionStore.readRequest(intent),
                        isOsmosis = action == BNRServiceInterface.ACTION_REQUEST_BACKUP_OSMOSIS_CALL_LOGS
                    )

                    BNRServiceInterface.ACTION_REQUEST_RESTORE_CALL_LOGS,
                    BNRServiceInterface.ACTION_REQUEST_RESTORE_OSMOSIS_CALL_LOGS -> {
                        // When no files can be extracted, no restore runs and no response is
                        // broadcast, but the service still stops below.
                        val filePath = sessionStore.extractFiles(intent)
                        if (filePath != null) {
                            handleRestoreRequest(
                                action = action,
                                filePath = filePath,
                                request = sessionStore.readRequest(intent),
                                response = sessionStore.readResponse(intent)
                            )
                        }
                    }
                }
                // stopSelf(startId) runs after every branch, so the work is finished or failed
                // before the service may be destroyed.
                stopSelf(startId)
            }
            // subscribeOn moves the whole action, including stopSelf, onto the app's background
            // scheduler.
            requestDisposable = task.subscribeOn(AppSchedulers.background()).subscribe()
        } else {
            // With no intent nothing is scheduled and nothing stops the service here;
            // START_NOT_STICKY below still applies.
            Logger2.error("CallLogBNRQuabeBexService", "intent is null")
        }
        // If the process is killed, the service is not restarted until another request is
        // delivered.
        return Service.START_NOT_STICKY
    }

    /**
     * Sends the data source's result and errorCode as they stand, which are whatever the last
     * backup or restore in this process set.
     */
    private fun sendIndexingResponseIntent() {
        val responseIntent =
            Intent("com.samsung.android.intent.action.RESPONSE_PREPARE_OSMOSIS_CALL_LOGS").apply {
                setPackage("com.sec.android.easyMover")
                putExtra("PREPARE_TYPE", "PREPARE_BACKUP")
                putExtra("IS_AVAILABLE_BNR", (model.dataSource as BelraRelDataSource).result)
                putExtra("BNR_ERROR_CODE", (model.dataSource as BelraRelDataSource).errorCode)
            }
        // Only receivers that hold the named permission, inside the package set on the intent,
        // receive the broadcast.
        appContextLazy.value.sendBroadcast(responseIntent, "com.wssnps.permission.COM_WSSNPS")
        Logger2.info("CallLogBNRQuabeBexService", "responseIndexingIntent")
    }

    /**
     * Writes the call log and its tags to call_log.exml in the request's save path (encrypted with the session key,
     * as the legacy restore reads it) and answers with RESPONSE_BACKUP_CALLLOG; like the restore, result 1 and error
     * code 4 when backup and restore is disabled. The osmosis backup instead writes the calls as CallLogArray files
     * under CALL_LOGS in the save path, as the osmosis restore reads them, and answers with
     * RESPONSE_BACKUP_OSMOSIS_CALL_LOGS.
     */
    private fun handleBackupRequest(request: QuabeBexRequest, isOsmosis: Boolean) {
        // The status fields are reset before any work, so the response describes only this backup.
        val dataSource = model.dataSource as BelraRelDataSource
        dataSource.isSingleSim = model.simInfo.isSingleSim()
        dataSource.sessionKey = request.sessionKey
        dataSource.result = 0
        dataSource.errorCode = 0
        dataSource.processedCount = 0
        dataSource.callLogCount = 0
        // With backup and restore disabled, nothing is read or written, and the response goes out
        // with result 1 and errorCode 4.
        if (restoreEnabledLazy.value) {
            try {
                val resolver = dataSource.contentResolver
                // Both branches read all call logs in ascending date order, so the rows are
                // written oldest first.
                if (isOsmosis) {
                    // A call group's rows (data2 set) are tagged once by their data2 ("G-"), every other row by its
                    // _id ("C-"); CallLogProtoWriter turns each batch of tags into one CallLogArray.
                    val ids = resolver.query(CallLogUris.allCallLogsUri, null, null, null, "date ASC")!!.use { callLogs ->
                        generateSequence(CursorNextSupplier(callLogs, 0) as () -> Cursor?).map { row ->
                            CursorRowMapper(callLogs, if (row.isNull(row.getColumnIndexOrThrow("data2"))) 1 else 0)(row)
                        }.distinct().toList()
                    }
                    // Filled by the CallLogProtoWriter as each chunk is handled; this method never
                    // adds to it.
                    val builders = ArrayList<CallLogArray.Builder>()
                    // map is used only for the writer's side effects on builders. With a null
                    // protoBatchSize, 250 tags give chunks of 100, 100 and 50, so three builders.
                    // The progress forwarder is given the full tag count as its total.
                    ids.chunked(request.protoBatchSize ?: 100).map(
                        CallLogProtoWriter(StringBuilder("data2 IS NULL"), dataSource, builders,
                            ProgressForwarder(ids.size, CallbackAdapter(0, this), 1), ids.size,
                            StringBuilder("data2 IS NOT NULL"))
                    )
                    // mkdirs also creates a missing savePath, and returns false without failing
                    // when CALL_LOGS already exists.
                    val dir = File("${request.savePath}/CALL_LOGS").apply { mkdirs() }
                    // The names are zero-padded indices (0 gives "00000", 12 gives "00012"), so
                    // sorting by name on restore gives write order. A builder whose stream comes
                    // back null is skipped.
                    builders.forEachIndexed { index, builder ->
                        dataSource.openOutputStream(File(dir, "%05d".format(index)))?.use { builder.build().writeTo(it) }
                    }
                } else {
                    // The cursor blocks are nested so that both cursors stay open for writeBackup
                    // and both are closed afterwards by use.
                    resolver.query(CallLogUris.allCallLogsUri, null, null, null, "date ASC")!!.use { callLogs ->
                        resolver.query(CallLogUris.secMemoUri, null, null, null, null)!!.use { tags ->
                            val stream = dataSource.openOutputStream(File("${request.savePath}/call_log.exml"))
                            // If openOutputStream returns null, the safe calls skip writeBackup
                            // entirely, so nothing is written and no error is recorded in this
                            // branch.
                            stream?.bufferedWriter(StandardCharsets.UTF_8)?.use { writer ->
                                dataSource.writeBackup(IntCallback { progress ->
                                    sendProgressIntent(progress, "com.samsung.android.intent.action.PROGRESS_BACKUP_CALLLOG")
                                }, callLogs, tags, writer, callLogs.count)
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // Only an IOException is mapped to failure here, as result 1 with errorCode 1; the
                // response below is still sent.
                dataSource.result = 1
                dataSource.errorCode = 1
                Logger2.error("CallLogBNRQuabeBexService", "backup: ${e.message}")
            }
        } else {
            // This is the disabled case: result 1 with errorCode 4, and no file is written.
            dataSource.result = 1
            dataSource.errorCode = 4
        }
        // The item count adds the two counters that were reset to 0 above, so it counts only this
        // backup's work. A backup response never carries EXPORT_SESSION_TIME.
        sendResponseIntent(
            itemCount = dataSource.processedCount + dataSource.callLogCount,
            action = if (isOsmosis) "com.samsung.android.intent.action.RESPONSE_BACKUP_OSMOSIS_CALL_LOGS"
            else "com.samsung.android.intent.action.RESPONSE_BACKUP_CALLLOG",
            source = request.source,
            exportSessionTime = null,
            isOsmosis = isOsmosis
        )
    }

    /**
     * Parses the extracted files into rows, builds the insert operations through the model, adds
     * the memo operations, then prepares and applies everything. Progress moves from the model's
     * reports to 95 and 100 and ends with a response. Afterwards it deletes filePath and leaves
     * the foreground. When restore is disabled, it only sends a failure response and stops.
     */
    private fun handleRestoreRequest(
        action: String,
        filePath: String,
        request: QuabeBexRequest,
        response: QuabeBexResponse
    ) {
        Logger2.info("CallLogBNRQuabeBexService", "Request restore call log: $action")
        Logger2.debug("CallLogBNRQuabeBexService", "restore: $filePath")
        // The action string alone decides which total, which response action and which progress
        // action this restore uses.
        val isOsmosis = action == "com.samsung.android.intent.action.REQUEST_RESTORE_OSMOSIS_CALL_LOGS"
        val totalCallLogs: Int
        val responseActionName: String
        val progressActionName: String
        if (isOsmosis) {
            // Osmosis takes its total from osmosisCallLogsCount; that value is what the model
            // receives and what the response reports.
            totalCallLogs = request.osmosisCallLogsCount
            responseActionName = "com.samsung.android.intent.action.RESPONSE_RESTORE_OSMOSIS_CALL_LOGS"
            progressActionName = "com.samsung.android.intent.action.PROGRESS_OSMOSIS_CALL_LOGS"
        } else {
            totalCallLogs = request.totalCallLogCount
            responseActionName = "com.samsung.android.intent.action.RESPONSE_RESTORE_CALLLOG"
            progressActionName = "com.samsung.android.intent.action.PROGRESS_RESTORE_CALLLOG"
        }
        // Everything up to the removal of the notification runs only when backup and restore is
        // enabled.
        if (restoreEnabledLazy.value) {
            // The notification goes up before any parsing, so the service is in the foreground for
            // the whole long-running apply.
            showForegroundNotification(R.string.smart_switch_restore_dialer_notify)
            // Every progress value reported during this restore becomes a broadcast carrying the
            // action picked above.
            mCallLogBNRListener = ProgressSink { progress -> sendProgressIntent(progress, progressActionName) }
            val listener = mCallLogBNRListener
            val securityLevel = request.securityLevel
            val sessionKey = request.sessionKey
            val dataSource = model.dataSource as BelraRelDataSource
            val operations = ArrayList<ContentProviderOperation>()
            Logger2.debug("CallLogBNRQuabeBexModel", "Start callLog restore: osmosis $isOsmosis")
            val isSingleSim = model.simInfo.isSingleSim()
            var isVoicemailSupported = false
            // Any nonzero security level counts as encrypted; for example, both 1 and 2 give true.
            val isEncrypted = securityLevel != 0
            // The flag is a file-level variable that outlives a single restore, so it is reset
            // here. Otherwise tags from an earlier restore would steer the memo branch below.
            CallLogRestoreModel.hasTagItems = false
            // Only the XML restore passes this map to buildOperations; the osmosis path hands a
            // fresh empty map instead.
            val numberMap = HashMap<String, String>()
            // In that mode voicemail counts as unsupported without asking the feature check.
            if (Logger2.isKnoxMode()) {
                Logger2.debug("CallLogBNRQuabeBexModel", "Knox sub-user mode - voicemail not supported")
            } else {
                isVoicemailSupported = CallSettingsFeature.isSupported(
                    Logger2.appContext(),
                    CallSettingsFeatureKey.ON_DEVICE_VOICE_MAIL
                )
            }
            Logger2.debug("CallLogBNRQuabeBexModel", "Device supports voicemail: $isVoicemailSupported")
            // Progress from the model goes through the same listener, so it is broadcast with this
            // restore's progress action.
            model.progressCallback = IntCallback { progress -> listener.report(progress) }

            val restoredValues: ArrayList<ContentValues>
            if (isOsmosis) {
                // Osmosis restore: call logs are stored as protobuf files under CALL_LOGS
                Logger2.debug(
                    "CallLogBNRQuabeBexDataSource",
                    "readDataFromProtoFiles: $filePath, $isEncrypted, $totalCallLogs"
                )
                // The status fields are reset before reading. callLogCount is not reset, and the
                // restore does not read it.
                dataSource.isSingleSim = isSingleSim
                dataSource.isEncrypted = isEncrypted
                dataSource.sessionKey = sessionKey
                dataSource.result = 0
                dataSource.errorCode = 0
                dataSource.processedCount = 0
                // listFiles returns null when CALL_LOGS is missing or is not a directory, and then
                // no rows are read. Sorting by name restores the files in their zero-padded write
                // order.
                val callLogFiles = File("$filePath/CALL_LOGS").listFiles(FileFilter { it.isFile })
                    ?.sortedWith(Comparator { first, second -> first.name.compareTo(second.name) })
                Logger2.debug("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: callLogFiles: $callLogFiles")
                val protoValues = ArrayList<ContentValues>()
                if (callLogFiles != null) {
                    for (file in callLogFiles) {
                        Logger2.info(
                            "CallLogBNRQuabeBexDataSource",
                            "readDataFromProtoFiles: file: ${file.name} - ${file.length() / 1000L} KB"
                        )
                        try {
                            val callLogArray = dataSource.openInputStream(file).use { CallLogArray.parseFrom(it) }
                            Logger2.info(
                                "CallLogBNRQuabeBexDataSource",
                                "readDataFromProtoFiles: callLogList length: ${callLogArray.callLogList.size}"
                            )
                            for (log in callLogArray.callLogList) {
                                Logger2.debug("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: calllog $log")
                                val values = ContentValues()
                                var callId: Int
                                if (log.hasCallId()) {
                                    // The mask keeps the low 28 bits, so the id is never negative:
                                    // a hashCode of -1 gives 0xFFFFFFF, which is 268435455.
                                    callId = log.callId.hashCode() and 0xfffffff
                                } else {
                                    Logger2.error("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: no callid")
                                    // Without a call id, every row from this log starts at id 0.
                                    callId = 0
                                }
                                if (log.hasCallType()) {
                                    // Any call type not listed, including an unspecified one, is
                                    // stored as type 0.
                                    val type = when (log.callType) {
                                        CallType.CALL_TYPE_INCOMING -> 1
                                        CallType.CALL_TYPE_OUTGOING -> 2
                                        CallType.CALL_TYPE_MISSED -> 3
                                        CallType.CALL_TYPE_CANCELLED -> 5 // the proto has no REJECTED: its CANCELLED (5) is stored as type 5
                                        CallType.CALL_TYPE_BLOCKED -> 6
                                        CallType.CALL_TYPE_ANSWERED_EXTERNALLY -> 7
                                        else -> 0
                                    }
                                    values.put("type", type)
                                } else {
                                    Logger2.error("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: no call type")
                                    values.put("type", 0)
                                }
                                if (log.hasCallIsRead()) {
                                    values.put("is_read", if (log.callIsRead) 1 else 0)
                                } else {
                                    Logger2.error("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: no call isRead")
                                }
                                if (log.hasCallDateMillisSinceEpoch()) {
                                    // A missing date is stored as 0, not left out, so every
                                    // restored row has a date column.
                                    values.put("date", log.callDateMillisSinceEpoch)
                                } else {
                                    Logger2.error("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: no date")
                                    values.put("date", 0)
                                }
                                if (log.hasCallDurationSec()) {
                                    values.put("duration", log.callDurationSec)
                                } else {
                                    Logger2.error("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: no duration")
                                    values.put("duration", 0)
                                }
                                if (log.hasCallCountryCode()) {
                                    values.put("countryiso", log.callCountryCode)
                                } else {
                                    Logger2.error("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: no countryiso")
                                }
                                if (log.hasCallPhoneComponentName()) {
                                    values.put("subscription_component_name", log.callPhoneComponentName)
                                } else {
                                    Logger2.error(
                                        "CallLogBNRQuabeBexDataSource",
                                        "readDataFromProtoFiles: no call component name"
                                    )
                                }
                                if (log.hasMediaType()) {
                                    // Video gives logtype 500 plus features 1; any other media
                                    // type gives logtype 100 and no features column.
                                    val logType = if (log.mediaType == MediaType.MEDIA_TYPE_VIDEO) 500 else 100
                                    if (log.mediaType == MediaType.MEDIA_TYPE_VIDEO) {
                                        values.put("features", 1)
                                    }
                                    values.put("logtype", logType)
                                } else {
                                    Logger2.error("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: no media type")
                                    values.put("logtype", 100)
                                }
                                if (log.hasCallAccountId()) {
                                    values.put("subscription_id", log.callAccountId)
                                } else {
                                    Logger2.error(
                                        "CallLogBNRQuabeBexDataSource",
                                        "readDataFromProtoFiles: no call account id"
                                    )
                                }
                                // On a single-SIM device every row is pinned to sim_id 0; on
                                // multi-SIM the column is left unset.
                                if (isSingleSim) {
                                    values.put("sim_id", 0)
                                }
                                // A log with no participants is still restored, with neither _id
                                // nor number set.
                                if (log.participantsList.isEmpty()) {
                                    Logger2.error("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: no participant")
                                    protoValues.add(values)
                                    dataSource.processedCount++
                                } else if (log.participantsCount == 1) {
                                    val participant = log.getParticipants(0)
                                    Logger2.debug(
                                        "CallLogBNRQuabeBexDataSource",
                                        "readDataFromProtoFiles: participant $participant"
                                    )
                                    values.put("_id", callId)
                                    values.put("number", participant)
                                    protoValues.add(values)
                                    dataSource.processedCount++
                                } else {
                                    // Group call: one row per participant sharing the group id
                                    values.put("sec_groupid", callId)
                                    values.put("data2", callId.toString())
                                    values.put("data4", "1")
                                    for (participant in log.participantsList) {
                                        val participantValues = ContentValues()
                                        // putAll copies the shared group columns into each row
                                        // before its own _id and number are set.
                                        participantValues.putAll(values)
                                        Logger2.debug(
                                            "CallLogBNRQuabeBexDataSource",
                                            "readDataFromProtoFiles: participant $participant"
                                        )
                                        participantValues.put("_id", callId)
                                        participantValues.put("number", participant)
                                        callId++
                                        protoValues.add(participantValues)
                                        dataSource.processedCount++
                                    }
                                }
                            }
                            // processedCount accumulates across files, so this fires only while no
                            // file read so far has produced a row.
                            if (dataSource.processedCount == 0) {
                                dataSource.result = 1
                                dataSource.errorCode = 3
                                Logger2.debug("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: no data to restore")
                            }
                        } catch (e: IOException) {
                            dataSource.result = 1
                            dataSource.errorCode = 1
                            Logger2.error("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: ${e.message}")
                        }
                    }
                }
                Logger2.debug("CallLogBNRQuabeBexDataSource", "readDataFromProtoFiles: callLogArray: $protoValues")
                // The osmosis rows are copied into restoredValues, which both formats fill for the
                // split below.
                restoredValues = ArrayList(protoValues)
            } else {
                // Legacy restore: call logs and tags are stored in call_log.exml
                dataSource.isSingleSim = isSingleSim
                dataSource.isEncrypted = isEncrypted
                dataSource.sessionKey = sessionKey
                dataSource.processedCount = 0
                dataSource.result = 0
                dataSource.errorCode = 0
                // The size goes into the log in thousands of bytes, using integer division, so
                // 2500 bytes logs as 2 KB.
                val file = File("$filePath/call_log.exml")
                Logger2.info("CallLogBNRQuabeBexDataSource", "restore file size: " + file.length() / 1000L + " KB")
                restoredValues = ArrayList()
                // A null stream leaves restoredValues empty and processedCount at 0 without
                // setting result, because the zero-count check sits inside this block.
                val stream = dataSource.openInputStream(file)
                if (stream != null) {
                    // The reader and the stream under it are closed by use, whichever way parsing
                    // ends.
                    BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8), 8192).use { reader ->
                        try {
                            val parser = XmlPullParserFactory.newInstance().newPullParser()
                            parser.setInput(reader)
                            var eventType = parser.eventType
                            var isInElement = false
                            var values: ContentValues? = null
                            var elementName: String? = null
                            // For <CallLogs><CallLog><number>5</number></CallLog></CallLogs>,
                            // START CallLog opens a row with TYPE C and START number makes number
                            // the current field. TEXT "5" stores it, END number clears the field
                            // flag, and END CallLog counts and keeps the row.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                when (eventType) {
                                    XmlPullParser.START_DOCUMENT -> {
                                        Logger2.debug("CallLogBNRQuabeBexDataSource", "START_DOCUMENT")
                                    }

                                    XmlPullParser.START_TAG -> {
                                        if ("CallLog" == parser.name) {
                                            values = ContentValues()
                                            // TYPE marks each row, and the split below uses it to
                                            // separate tags from call logs. The tag rows lose it
                                            // before insert, while the call-log rows still carry
                                            // it into buildOperations.
                                            values.put("TYPE", "C")
                                        } else if ("Tag" == parser.name) {
                                            values = ContentValues()
                                            values.put("TYPE", "T")
                                        } else if ("CallLogs" != parser.name) {
                                            elementName = parser.name
                                            isInElement = true
                                        }
                                    }

                                    XmlPullParser.END_TAG -> {
                                        if ("CallLog" == parser.name) {
                                            // CallLog and Tag rows both add to processedCount, so
                                            // the total counts tags too.
                                            dataSource.processedCount++
                                            if (values != null) {
                                                restoredValues.add(values)
                                            }
                                        } else if ("Tag" == parser.name) {
                                            dataSource.processedCount++
                                            if (values != null) {
                                                restoredValues.add(values)
                                            }
                                        } else if ("CallLogs" != parser.name) {
                                            // Clearing the flag drops whitespace TEXT between
                                            // field elements, because only text inside a field
                                            // reaches putXmlValue.
                                            isInElement = false
                                        }
                                    }

                                    XmlPullParser.TEXT -> {
                                        if (isInElement && values != null) {
                                            // putXmlValue decides whether the element names a
                                            // restored column; the raw text passes through
                                            // unchanged.
                                            dataSource.putXmlValue(values, elementName, parser.text)
                                        }
                                    }
                                }
                                eventType = parser.next()
                            }
                        } catch (e: XmlPullParserException) {
                            // A parse error keeps the rows already collected, and those rows are
                            // still restored below alongside the failure flag.
                            dataSource.result = 1
                            dataSource.errorCode = 1
                            Logger2.error("CallLogBNRQuabeBexDataSource", "getDataFromXMLFile: " + e.message)
                        } catch (e: IOException) {
                            dataSource.result = 1
                            dataSource.errorCode = 1
                            Logger2.error("CallLogBNRQuabeBexDataSource", "getDataFromXMLFile: " + e.message)
                        }
                        Logger2.info(
                            "CallLogBNRQuabeBexDataSource",
                            "Total count of restore item = " + dataSource.processedCount
                        )
                        // An empty but well-formed file ends with result 1 and errorCode 3.
                        if (dataSource.processedCount == 0) {
                            dataSource.result = 1
                            dataSource.errorCode = 3
                            Logger2.debug("CallLogBNRQuabeBexDataSource", "There's no data to restore")
                        }
                    }
                }
            }

            // Call rows go to the model; tag rows are turned into memo operations below.
            val callLogValues = ArrayList<ContentValues>()
            val tagValues = ArrayList<ContentValues>()
            // Every osmosis row is treated as a call log, and no tags come from proto files.
            if (isOsmosis) {
                for (values in restoredValues) {
                    callLogValues.add(values)
                }
                operations.addAll(
                    model.buildOperations(callLogValues, ArrayList(), HashMap(), totalCallLogs, isVoicemailSupported)
                )
            } else {
                for (values in restoredValues) {
                    // Only an exact, case-sensitive "T" marks a tag; rows without TYPE, or with
                    // any other value, are treated as call logs.
                    if (values.containsKey("TYPE")) {
                        val type = values.getAsString("TYPE")
                        if (type != null && type.equals("T", ignoreCase = false)) {
                            tagValues.add(values)
                            if (!CallLogRestoreModel.hasTagItems) {
                                CallLogRestoreModel.hasTagItems = true
                            }
                            continue
                        }
                    }
                    callLogValues.add(values)
                }
                Logger2.debug(
                    "CallLogBNRQuabeBexModel",
                    "callLogArray size : " + callLogValues.size + ", tagArray size : " + tagValues.size
                )
                operations.addAll(
                    model.buildOperations(callLogValues, ArrayList(), numberMap, totalCallLogs, isVoicemailSupported)
                )
            }

            // Each tag gives an insert into the memo table, followed by an update that copies its
            // memo onto matching call logs.
            if (CallLogRestoreModel.hasTagItems) {
                Logger2.debug("CallLogBNRQuabeBexModel", "restoreTagManager: " + tagValues.size)
                val tagOperations = ArrayList<ContentProviderOperation>()
                for (values in tagValues) {
                    // The TYPE marker comes off first, so the memo insert carries only the parsed
                    // columns.
                    values.remove("TYPE")
                    val insertOperation = ContentProviderOperation.newInsert(CallLogUris.secMemoUri)
                        .withValues(values)
                        .build()
                    tagOperations.add(insertOperation)
                    // If building the update throws, the stack trace is printed and only the
                    // insert is kept for that tag.
                    val updateOperation: ContentProviderOperation? = try {
                        val memoValues = ContentValues()
                        memoValues.put("sec_memo", values.getAsString("sec_memo"))
                        // Missing numbers become "". For number "555" with empty normalized and
                        // e164 values, the two guarded clauses cannot match a non-empty column, so
                        // only rows whose number LIKE "555" are updated.
                        val number = values.getAsString("number") ?: ""
                        val normalizedNumber = values.getAsString("normalized_number") ?: ""
                        val e164Number = values.getAsString("e164_number") ?: ""
                        val selectionArgs = arrayOf(number, normalizedNumber, e164Number)
                        ContentProviderOperation.newUpdate(CallLogUris.allCallLogsUri)
                            .withValues(memoValues)
                            .withSelection(
                                "number LIKE ? OR (normalized_number <> '' AND normalized_number LIKE ?) OR (e164_number <> '' AND e164_number LIKE ?)",
                                selectionArgs
                            )
                            .build()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (updateOperation != null) {
                        tagOperations.add(updateOperation)
                    }
                }
                operations.addAll(tagOperations)
            } else if (dataSource.processedCount > 0) {
                val progressCallback = model.progressCallback
                val memoOperations = ArrayList<ContentProviderOperation>()
                val tagMap = dataSource.tagMap
                val size = tagMap.size
                Logger2.debug("CallLogBNRQuabeBexDataSource", "updateNumberAndSecMemo: $size tags")
                if (size > 0) {
                    // After this loop, processedCount holds the number of memo entries rather than
                    // restored rows.
                    dataSource.processedCount = 0
                    val updateValues = ContentValues()
                    val insertValues = ContentValues()
                    for ((number, memo) in tagMap) {
                        updateValues.put("sec_memo", memo)
                        val selection = CallLogQueries.numberSelection(number, "", false)
                        memoOperations.add(
                            ContentProviderOperation.newUpdate(CallLogUris.allCallLogsUri)
                                .withValues(updateValues)
                                .withSelection(selection, null)
                                .build()
                        )
                        // ContentProviderOperation.Builder.withValues copies the values, so
                        // clearing the shared ContentValues does not alter the operation already
                        // built.
                        updateValues.clear()
                        insertValues.put("number", number)
                        insertValues.put("sec_memo", memo)
                        memoOperations.add(
                            ContentProviderOperation.newInsert(CallLogUris.secMemoUri).withValues(insertValues).build()
                        )
                        insertValues.clear()
                        val count = dataSource.processedCount + 1
                        dataSource.processedCount = count
                        // Memo updates cover the 90..95% range of the restore progress
                        if (count % 300 == 0 && progressCallback != null) {
                            // Integer arithmetic: with 600 entries, count 300 reports 300*5/600+90
                            // = 92 and count 600 reports 95. With fewer than 300 entries nothing
                            // is reported.
                            progressCallback.onProgress(count * 5 / size + 90)
                        }
                    }
                }
                operations.addAll(memoOperations)
            }

            // Prepare must come before apply, because applyOperations reads the list that
            // prepareOperations stored.
            dataSource.prepareOperations(operations)
            // 95 goes out once all operations are built and before any are applied.
            listener.report(95)
            dataSource.applyOperations(model.progressCallback, model.context)
            listener.report(100)
            // The reported count is the request's total, not the number of rows that were parsed
            // or applied.
            sendResponseIntent(
                itemCount = totalCallLogs,
                action = responseActionName,
                source = response.source,
                exportSessionTime = null,
                isOsmosis = isOsmosis
            )
            // The extracted backup files are deleted after the response is sent.
            sessionStore.deleteDir(filePath)
            // This removes the notification as well; the service itself stops at the
            // stopSelf(startId) in onStartCommand.
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            (model.dataSource as BelraRelDataSource).result = 1
            (model.dataSource as BelraRelDataSource).errorCode = 4
            // Only the disabled reply echoes EXPORT_SESSION_TIME from the response.
            sendResponseIntent(
                itemCount = 0,
                action = responseActionName,
                source = response.source,
                exportSessionTime = response.exportSessionTime,
                isOsmosis = isOsmosis
            )
            // This plain stopSelf stops the service regardless of newer starts; onStartCommand's
            // stopSelf(startId) runs after it too.
            stopSelf()
        }
    }

    /** The operations prepareOperations hands to the apply that follows (one restore runs at a time). */
    private var preparedOperations: ArrayList<ContentProviderOperation> = ArrayList()

    /** Keeps the restore's operations for applyOperations (the data source applies them in batches). */
    private fun BelraRelDataSource.prepareOperations(operations: ArrayList<ContentProviderOperation>) {
        Logger2.debug("CallLogBNRQuabeBexDataSource", "prepareOperations: ${operations.size}")
        // The reference is kept, not a copy, so the caller's list is what gets applied.
        preparedOperations = operations
    }

    /**
     * Applies the prepared operations (upsertCallLogs, in batches of 50), then marks the restored numbers' contacts as
     * frequent (updateFrequentContacts over the model's pendingPairs, reporting 95..100 to the callback). The data
     * source's own members, under the names this service reads.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    private fun BelraRelDataSource.applyOperations(callback: IntCallback?, context: Context) {
        // Upserts run before the frequent-contact update, which works from the model's
        // pendingPairs gathered while the operations were built.
        upsertCallLogs(preparedOperations)
        updateFrequentContacts(callback, model.pendingPairs as ArrayList<android.util.Pair<String, String>>)
        // A new empty list replaces the applied one, so a later apply without a prepare applies
        // nothing.
        preparedOperations = ArrayList()
    }

    /**
     * RESULT and ERR_CODE are read from the data source at send time, so this must run after the
     * work that sets them.
     */
    private fun sendResponseIntent(
        itemCount: Int,
        action: String,
        source: String?,
        exportSessionTime: String?,
        isOsmosis: Boolean
    ) {
        val responseIntent = Intent().apply {
            setAction(action)
            setPackage("com.sec.android.easyMover")
            putExtra("RESULT", (model.dataSource as BelraRelDataSource).result)
            putExtra("ERR_CODE", (model.dataSource as BelraRelDataSource).errorCode)
            putExtra("SOURCE", source)
            // The extra is added only when a session time is given, which happens only in the
            // disabled-restore reply.
            exportSessionTime?.let {
                putExtra("EXPORT_SESSION_TIME", it)
            }
            // Osmosis replies add per-type count bundles under the CALL_LOGS key, with the failed
            // count fixed at 0.
            if (isOsmosis) {
                putExtra(
                    "SUCCESS_ITEM_CNT",
                    Bundle().apply { putInt("CALL_LOGS", itemCount) })
                putExtra(
                    "FAILED_ITEM_CNT",
                    Bundle().apply { putInt("CALL_LOGS", 0) })
            }
        }

        appContextLazy.value.sendBroadcast(responseIntent, "com.wssnps.permission.COM_WSSNPS")
        Logger2.info("CallLogBNRQuabeBexService", "responseBackupRestoreIntent $action")
    }

    /**
     * The progress value is sent as processed items out of a fixed total of 100; for example, 42
     * gives PROCESSED_ITEMS 42 and TOTAL_ITEMS 100.
     */
    fun sendProgressIntent(progress: Int, action: String) {
        val progressIntent = Intent().apply {
            setAction(action)
            setPackage("com.sec.android.easyMover")
            putExtra(KEY_PROCESSED_ITEMS, progress)
            putExtra(KEY_TOTAL_ITEMS, 100)
        }
        appContextLazy.value.sendBroadcast(progressIntent, "com.wssnps.permission.COM_WSSNPS")
        Logger2.info("CallLogBNRQuabeBexService", "sendProgressIntent $action ($progress%)")
    }

    private fun showForegroundNotification(@StringRes textRes: Int) {
        // The channel is created on every call; creating an id that already exists does not add a
        // second channel.
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(
                "com.samsung.android.dialer.backup", "Dialer BNR",
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )

        NotificationCompat.Builder(this, "com.samsung.android.dialer.backup").also { builder ->
            builder.setSmallIcon(R.drawable.stat_notify_missed_call)
            builder.setContentTitle(getString(textRes))
            val notification: Notification = builder.build()
            // The fixed notification id means each restore replaces the same notification rather
            // than stacking new ones.
            startForeground(R.id.notification_smart_switch, notification)
        }
    }

    companion object {

        /**
         * These are the extra keys for a progress broadcast's current and total item counts.
         */
        private const val KEY_PROCESSED_ITEMS = "PROCESSED_ITEMS"
        private const val KEY_TOTAL_ITEMS = "TOTAL_ITEMS"
    }
}

/**
 * The call log rows of one number: the number matched against number, e164_number and
 * normalized_number (CallLogQueries.buildNumberMatchSelection), as the restored memos are copied
 * onto them.
 */
private fun CallLogQueries.numberSelection(number: String, countryIso: String?, includeUuid: Boolean): String =
    buildNumberMatchSelection(number, countryIso, includeUuid)

/**
 * The restore's result flag (0 ok, 1 failed) as the shared call-log BNR data source keeps it: its
 * errorFlag, set to 1 beside the errorCode on every failure.
 */
private var BelraRelDataSource.result: Int
    get() = errorFlag
    set(value) {
        // The restore writes result here; sendResponseIntent reads it back under the RESULT extra.
        errorFlag = value
    }

/** One parsed call_log.exml field goes into the row's values when the column is one restored. */
private fun BelraRelDataSource.putXmlValue(values: ContentValues, columnName: String?, text: String?) =
    putColumnValue(values, columnName, text)

/*
 * The restore model's members under the names this service reads, mapped onto what CallLogRestoreModel has:
 * progressCallback is its progressListener, which insertCallLogValues reports
 * through; buildOperations is insertCallLogValues (the same five arguments, the numbers map shared).
 */
private var restoreHasTagItems = false

/** Whether the legacy call_log.exml held Tag rows (set while its rows are sorted, read for the memo restore). */
private var CallLogRestoreModel.Companion.hasTagItems: Boolean
    get() = restoreHasTagItems
    set(value) {
        // The tag flag lives in a single file-level variable that is shared by every model
        // instance.
        restoreHasTagItems = value
    }

/**
 * Progress reported by the model during insertCallLogValues goes through this listener.
 */
private var CallLogRestoreModel.progressCallback: IntCallback?
    get() = progressListener
    set(value) {
        progressListener = value
    }

/**
 * onProgress forwards to the callback's onValue without changing the value.
 */
private fun IntCallback.onProgress(progress: Int) = onValue(progress)

/** The context the restore applies with: the application's. */
private val CallLogRestoreModel.context: Context
    get() = Logger2.appContext()

/** The SIM state the restore reads: the shared SIM model. */
private val CallLogRestoreModel.simInfo: app.sim2.SimModel
    get() = app.phone.AppServices.shared.getSimModel() as app.sim2.SimModel

/** A device that is not a multi-SIM model. */
private fun app.sim2.SimModel.isSingleSim(): Boolean = !isMultiSimModel()

/**
 * Casts the argument and result types to those insertCallLogValues uses; the call rows, the held
 * rows, the number map and the total pass straight through.
 */
@Suppress("UNCHECKED_CAST")
private fun CallLogRestoreModel.buildOperations(
    values: ArrayList<ContentValues>,
    heldValues: ArrayList<ContentValues>,
    numbers: HashMap<String, String>,
    totalCount: Int,
    isVoicemailSupported: Boolean
): List<ContentProviderOperation> =
    insertCallLogValues(values as ArrayList<ContentValues?>, heldValues, numbers as HashMap<String, Any>, totalCount,
        isVoicemailSupported) as List<ContentProviderOperation>

/** A single-SIM backup: the data source keeps the opposite flag (simSupported). */
private var BelraRelDataSource.isSingleSim: Boolean
    get() = !simSupported
    set(value) {
        // The flag is stored inverted: setting isSingleSim to true stores simSupported as false.
        simSupported = !value
    }

/**
 * Weak keys let an entry go once its data source is no longer referenced.
 */
private val encryptedFlags = java.util.WeakHashMap<BelraRelDataSource, Boolean>()

/**
 * Whether the backup being restored is encrypted (security level not 0). Kept beside the data source: the
 * data source itself decrypts whenever a session key is set, which the service sets next to this flag, so
 * nothing reads it back.
 */
private var BelraRelDataSource.isEncrypted: Boolean
    get() = encryptedFlags[this] ?: false
    set(value) {
        // The flag is kept per data source instance, and a missing entry reads as false.
        encryptedFlags[this] = value
    }

/**
 * The number → memo pairs restored beside the call logs when the backup held no Tag rows. Nothing in the
 * tree fills such a map (the proto and the call_log.exml rows carry no separate memo list), so it is empty
 * and the memo update after a restore does nothing.
 */
private val BelraRelDataSource.tagMap: Map<String, String>
    get() = emptyMap()
