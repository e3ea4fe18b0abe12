/*
 * Answers backup and restore broadcasts for dialer settings by moving an encrypted JSON file
 * between an app-private working directory and the requester. onReceive parses the request through
 * QuabeBexCommonModel. For a backup, it builds the settings JSON with the recent-calls backup
 * helper, encrypts it into meta_data.txt and passes the directory to copyFiles. For a restore, it
 * decrypts the first file that prepareCopy provides and runs RestoreSettingTask on the text. Each
 * path sets RESULT and ERR_CODE, broadcasts them through sendResponse and then deletes its working
 * directory. The encryption helper, backup helper and disposables are resolved once per receiver
 * and shared by both paths.
 */
package com.samsung.android.dialer.backup
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.common.DeviceSpec
import app.Logger2
import contacts.backup.QuabeBexResponse
import app.calllog.StartupTaskRunnable
import app.calllog.SwitchingCallback
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider
import app.common.util.DataUsageUtils
import model.service.CallbackAdapter as ResultConsumer
import app.crypto.CryptoStreams as EncryptionHelper
import decorator.Decorator
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.factory.ServiceFactory
import logging.LogFormatter
import app.recents.widget.ServiceLazyInit
import app.settings.restore.RecentCallsBackupHelper
import app.settings.restore.RestoreSettingTask
import quabebex.model.QuabeBexCommonModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import contactdetail2.ContactTaskCallable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import java.nio.file.Paths

class BackupDialerSetting : BroadcastReceiver() {
    companion object {
        const val STATUS_OK = 0
        private const val BACKUP_ACTION = "com.samsung.android.intent.action.REQUEST_BACKUP_DIALER_SETTING"
        private const val RESTORE_ACTION = "com.samsung.android.intent.action.REQUEST_RESTORE_DIALER_SETTING"
        private const val RESPONSE_BACKUP_ACTION = "com.samsung.android.intent.action.RESPONSE_BACKUP_DIALER_SETTING"
        private const val RESPONSE_RESTORE_ACTION = "com.samsung.android.intent.action.RESPONSE_RESTORE_DIALER_SETTING"
        private const val TAG = "BackupDialerSetting"

        /**
         * Copies the result and error code into the reply every time, and SOURCE and
         * EXPORT_SESSION_TIME only when they are non-null. Only receivers that hold the COM_WSSNPS
         * permission get the broadcast.
         */
        @JvmStatic
        fun sendResponse(context: Context, action: String, response: QuabeBexResponse) {
            Logger2.i(TAG, "sendResponse")
            val respIntent = Intent(action)
            respIntent.putExtra("RESULT", response.result)
            respIntent.putExtra("ERR_CODE", response.errCode)
            if (response.source != null) {
                respIntent.putExtra("SOURCE", response.source)
            }
            if (response.exportSessionTime != null) {
                respIntent.putExtra("EXPORT_SESSION_TIME", response.exportSessionTime)
            }
            context.sendBroadcast(respIntent, "com.wssnps.permission.COM_WSSNPS")
            Logger2.i(TAG, "sendBroadcast: $respIntent")
        }
    }

    /**
     * Each helper comes from DataUsageUtils.createLazy, is read through value, and is cast to its
     * concrete type at every use.
     */
    private val mDisposables = DataUsageUtils.createLazy(ServiceLazyInit(27))
    private val mEncryptionHelper = DataUsageUtils.createLazy(ServiceLazyInit(26))
    private val mRecentCallsBackupHelper = DataUsageUtils.createLazy(ServiceLazyInit(25))

    // The restore retry (SwitchingCallback kind 22) reads the helper and the disposables.
    val restoreHelper get() = mRecentCallsBackupHelper
    val disposables get() = mDisposables

    // The backup JSON: ContactTaskCallable kind 1 turns the recent-search list that
    // buildRecentCallsBackup() reads into the DialerSettingBackupModel.SettingToBackup JSON.
    private fun Single<*>.toJson(): Any {
        val helper = mRecentCallsBackupHelper.value as RecentCallsBackupHelper
        // blockingGet holds the receiver thread until the Single emits and rethrows its error. The
        // backup path's outer catch turns that error into result 1, errCode 2.
        return (this as Single<Any>).map { list -> ContactTaskCallable(1, helper, list).call() }.blockingGet()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger2.d(TAG, "onReceive")
        // The parameters are nullable, so a missing context or intent is logged and the call
        // returns without any reply.
        if ((context == null) || (intent == null)) {
            Logger2.i(TAG, "onReceive context or intent is null")
            return
        }
        // An intent without an action is dropped silently, before any request parsing or directory
        // access.
        val action = intent.action ?: return
        val quabeBexCommonModel =
            Decorator.decorate(ServiceFactory(18)) as QuabeBexCommonModel
        val quabeBexRequest = quabeBexCommonModel.parseIntent(intent)
        val sessionKey = quabeBexRequest.sessionKey
        val requestAction = quabeBexRequest.action
        val securityLevel = quabeBexRequest.securityLevel
        val source = quabeBexRequest.source
        val exportTime = quabeBexRequest.exportSessionTime
        // Every branch that sends this response first overwrites result and errCode.
        val response = QuabeBexResponse(source, 0, 0, exportTime)
        // getDir creates the private DialerSetting directory if it is missing (mode 0 is private),
        // so both paths use the same working location.
        val baseDir = Logger2.getContext().getDir("DialerSetting", 0).absolutePath
        if (action == BACKUP_ACTION) {
            LogFormatter.logValues(
                requestAction,
                securityLevel,
                "backup action received action : ",
                ", securityLevel : ",
                TAG
            )
            // Any request action other than 2 runs the backup. With 2, nothing is written and no
            // response is broadcast.
            if (requestAction != 2) {
                val dir = File(baseDir)
                // A failed mkdirs is only logged. FileOutputStream then fails below, and the outer
                // catch reports result 1, errCode 2.
                if (!dir.exists() && !dir.mkdirs()) {
                    Logger2.i(TAG, "Unable to create directory")
                }
                val metaDataPath = "$baseDir/meta_data.txt"
                val file = File(metaDataPath)
                // FileOutputStream creates or truncates the file anyway, so any earlier content of
                // meta_data.txt is replaced.
                if (!file.exists()) {
                    try {
                        file.createNewFile()
                    } catch (e: IOException) {
                        Logger2.i(TAG, e.toString())
                    }
                }
                val writer = StringWriter()
                var result = 0
                // Outcomes: if opening the file, building the JSON, or opening or closing the
                // encrypted stream throws, the reply is result 1, errCode 2. If the copy loop
                // throws, it is result 1, errCode 3. Success gives 0, 0.
                var errCode = 2
                // Error code kept when writing into the encrypted stream fails
                var writeErrCode = 3
                try {
                    FileOutputStream(file).use { outputStream ->
                        writer.write(
                            (mRecentCallsBackupHelper.value as RecentCallsBackupHelper)
                                .buildRecentCallsBackup().toJson() as String
                        )
                        (mEncryptionHelper.value as EncryptionHelper)
                            .openEncryptStream(outputStream, sessionKey, securityLevel).use { encryptedStream ->
                                try {
                                    // The JSON is encoded as UTF-8 and copied into the encrypting
                                    // stream in 1024-byte chunks. For 2500 bytes, the reads return
                                    // 1024, 1024 and 452, then -1 ends the loop.
                                    val bytes = writer.toString().toByteArray(StandardCharsets.UTF_8)
                                    ByteArrayInputStream(bytes).use { byteStream ->
                                        BufferedInputStream(byteStream).use { bufferedStream ->
                                            val buffer = ByteArray(1024)
                                            while (true) {
                                                val read = bufferedStream.read(buffer, 0, 1024)
                                                if (read == -1) break
                                                encryptedStream.write(buffer, 0, read)
                                            }
                                        }
                                    }
                                    result = 0
                                    writeErrCode = 0
                                } catch (e: Exception) {
                                    Logger2.i(TAG, "OutputStream error: $e")
                                    result = 1
                                }
                            }
                    }
                    // Reached only when nothing escaped the use blocks, so a failure inside the
                    // copy loop shows up as errCode 3 rather than 2.
                    errCode = writeErrCode
                } catch (e: Exception) {
                    LogFormatter.logError("encryptStream error : ", e.message, TAG)
                    result = 1
                }
                response.result = result
                response.errCode = errCode
                // Files are copied out before the response and the working directory is deleted
                // after it, on success and on failure alike. A failed copy reports result 1,
                // errCode 2, as a failed open does.
                try {
                    quabeBexCommonModel.copyFiles(quabeBexRequest, baseDir)
                } catch (e: Exception) {
                    response.result = 1
                    response.errCode = 2
                }
                sendResponse(context, RESPONSE_BACKUP_ACTION, response)
                quabeBexCommonModel.deleteDir(baseDir)
            }
        } else if (action == RESTORE_ACTION) {
            Logger2.i(TAG, "restore action received")
            // prepareCopy returns the directory holding the incoming files. Only its first regular
            // file is restored, taken in listFiles order, which is unsorted.
            val restoreDir = quabeBexCommonModel.prepareCopy(quabeBexRequest, baseDir)
            var restorePath = ""
            val dir = File(restoreDir)
            try {
                // listFiles returns null when the path is not a readable directory; that case is
                // only logged.
                val files = dir.listFiles()
                if (files != null) {
                    for (f in files) {
                        if (f.isFile) {
                            restorePath = Paths.get(restoreDir, f.name).toString()
                            break
                        }
                    }
                } else {
                    Logger2.w(TAG, "invalid path")
                }
                if (restorePath == "") {
                    Logger2.w(TAG, "Cannot find any saved file from $restoreDir")
                }
            } catch (e: Exception) {
                Logger2.w(TAG, "Directory is empty: $restoreDir, $e")
            }
            // When no file was found, restorePath is still empty, so opening it fails and the
            // outer catch reports result 1, errCode 2.
            val file = File(restorePath)
            var result = 0
            // Outcomes: if opening the file or the decrypt stream fails, the reply is result 1,
            // errCode 2. If creating or closing the reader fails, or a read fails, it is result 1,
            // errCode 3. A full read gives 0, 0.
            var errCode = 3
            try {
                FileInputStream(file).use { inputStream ->
                    (mEncryptionHelper.value as EncryptionHelper)
                        .openDecryptStream(inputStream, sessionKey, securityLevel).use { decryptedStream ->
                            val builder = StringBuilder()
                            val buffer = CharArray(1024)
                            var readErrCode = 3
                            try {
                                InputStreamReader(decryptedStream, StandardCharsets.UTF_8).use { reader ->
                                    result = 0
                                    try {
                                        while (true) {
                                            val read = reader.read(buffer, 0, 1024)
                                            if (read == -1) break
                                            builder.append(String(buffer, 0, read))
                                        }
                                        readErrCode = 0
                                    } catch (e: IOException) {
                                        Logger2.e(TAG, "Reader error : ${e.message}")
                                        readErrCode = 3
                                        result = 1
                                    }
                                    Logger2.i(TAG, "restore data: $builder")
                                }
                                errCode = readErrCode
                            } catch (e: Exception) {
                                Logger2.e(TAG, "InputStream error : ${e.message}")
                                result = 1
                            }
                            // The restore task is built from the text read so far, whether or not
                            // the read finished.
                            val helper = mRecentCallsBackupHelper.value as RecentCallsBackupHelper
                            val data = builder.toString()
                            // Completable.fromAction runs RestoreSettingTask on subscribe. With no
                            // scheduler given, it runs on this thread inside subscribe.
                            val restoreSource = Completable.fromAction(RestoreSettingTask(data, helper, 0))
                            val errorHandler = StartupTaskRunnable(20)
                            val resultHandler = SwitchingCallback(22, this@BackupDialerSetting, builder)
                            // The observer is kept in the shared CompositeDisposable, so the
                            // dispose() after this try releases it along with anything else added.
                            val observer = CallbackCompletableObserver(ResultConsumer(29, resultHandler), errorHandler)
                            restoreSource.subscribe(observer)
                            (mDisposables.value as CompositeDisposable).add(observer)
                        }
                }
            } catch (e: Exception) {
                LogFormatter.logError("decryptStream(new FileInputStream(saveFile)) error : ", e.message, TAG)
                result = 1
                errCode = 2
            }
            response.result = result
            response.errCode = errCode
            // Clearing the export time keeps EXPORT_SESSION_TIME out of the restore reply.
            response.exportSessionTime = null
            (mDisposables.value as CompositeDisposable).dispose()
            // The composite is already disposed at this point, so it immediately disposes anything
            // later added through this receiver's disposables.
            sendResponse(context, RESPONSE_RESTORE_ACTION, response)
            // On flip devices, an explicit broadcast tells the recent-calls widget provider that
            // restored data is available.
            if (DeviceSpec.getInstance().isFlip) {
                val widgetIntent = Intent(context, RecentCallsWidgetProvider::class.java)
                widgetIntent.action = "ACTION_WIDGET_DATA_RESTORED"
                widgetIntent.`package` = "com.samsung.android.dialer"
                context.sendBroadcast(widgetIntent)
            }
            // The restore working directory is removed after the reply, whatever the result.
            quabeBexCommonModel.deleteDir(restoreDir)
        } else {
            Logger2.i(TAG, "unexpected action received")
        }
    }
}
