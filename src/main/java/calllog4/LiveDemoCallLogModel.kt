/*
 * Builds the call log group model and, during construction, imports demo call logs once from a
 * text file into the call log provider. init reads a system setting flag and clears it before
 * importing, so a later construction skips the import. It uses the hidden file name or falls back
 * to the plain one, and always clears the live-demo files at the end. importCallLogFile detects a
 * byte-order mark to choose the charset and reads up to 500 lines through CallLogLineParser. It
 * then spreads their dates backward from now by random gaps and inserts the incoming, outgoing and
 * missed entries.
 */
package calllog4

import android.content.ContentValues
import android.net.Uri
import android.provider.CallLog
import android.provider.Settings
import android.text.TextUtils
import app.Logger2
import app.calllog3.CallLogData
import app.calllog3.CallLogLineParser
import app.contacts.sync.ManagedSource
import app.geomodel.BlockedCallRepository
import model2.PackageModel
import app.telephony.TelephonyListener
import welnetix.search.WelnetixSearchDataSource
import device.DeviceCapability
import dialer.contacts.ContactListDataSource
import app.dialer.data.DialerPreferenceModel
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.Random
import app.store.SettingsStore
import app.livedemo.LiveDemoFilesSupplier
import app.braravio.RallaTorDataSource as RallaTorModel
import app.calllog3.CallLogDataSource
import app.calllog.FenvoTiaSource
import app.settings.SuspendMarker
import app.calllog7.CallLogGroupModel
import app.contact.ContactEventListener
import app.device2.DeviceCapabilityApi
import app.feature.FeatureLifecycle
import app.geomodel.CountryCodeResolver
import app.telephony.CallStateObserver
import dialer.contacts.ContactListDataSource as GroupContactListDataSource

// The live-demo model is the call log group model AppServices casts ServiceSupplier kind 17 to, so it
// takes that model's collaborators (in ServiceSupplier kind 17's order) and adds the settings store, the demo
// parser (not read here) and the live-demo files. Every member it does not write is the group model's.
class LiveDemoCallLogModel(
    callLogCache: CallLogsCommonModel,
    callLogDataSource: CallLogDataSource,
    fenvoTiaSource: FenvoTiaSource,
    contactListDataSource: GroupContactListDataSource,
    suspendMarker: FeatureLifecycle,
    telephonyListener: CallStateObserver,
    historySource: CountryCodeResolver,
    welnetixSearchDataSource: WelnetixSearchDataSource,
    compositeTaskRunner: DialerPreferenceModel,
    packageModel: PackageModel,
    store: SettingsStore?,
    managedSource: ContactEventListener,
    val dataSource: Any?,
    val storage: LiveDemoFilesSupplier,
    deviceCapability: DeviceCapabilityApi,
) : CallLogGroupModel(callLogCache, callLogDataSource, fenvoTiaSource, contactListDataSource, suspendMarker, telephonyListener, historySource, welnetixSearchDataSource, compositeTaskRunner, packageModel, managedSource, deviceCapability) {
    init {
        tag = "CallLogsLiveDemoModel"
        // A missing setting reads as 1, so the import runs on first use. The !! on store sits
        // outside the try, so a null store ends init with an exception.
        val needImport: Int = Settings.System.getInt(store!!.contentResolver, "calllog_import", 1)
        try {
            if (needImport > 0) {
                Logger2.log(tag, "insert Call logs for LiveDemo")
                // The flag is cleared before the file is read, so a failed import is not retried
                // on the next construction.
                store.setInt(0, "calllog_import")
                val demoDir = storage.liveDemoDir
                if (demoDir != null) {
                    var file_path = "$demoDir${File.separator}.calllog.txt"
                    if (!storage.fileExists(file_path)) {
                        Logger2.log(tag, "Hidden path (.calllog.txt) doesn't exist")
                        file_path = "$demoDir${File.separator}calllog.txt"
                    }
                    importCallLogFile(file_path)
                } else{
                    Logger2.logError(tag, "Cannot find LiveDemo dir")
                }
            } else {
                Logger2.log(tag, "Need Not Import...")
            }
        } catch (e: Exception) {
            Logger2.logException(e, tag, "exception to insert logs")
        } finally {
            // clearLiveDemo runs whether the import succeeded, failed or was skipped.
            LiveDemoFilesSupplier.clearLiveDemo()
        }
    }
    fun importCallLogFile(file_path: String) {
        if (!storage.fileExists(file_path)) {
            Logger2.log(tag, "call log file doesn't exist : $file_path")
            return
        }
        Logger2.log("CallLogsLiveDemoDataSource", "parseCallLogFile : $file_path")
        val records = ArrayList<CallLogData>()
        //read file
        val bArr = ByteArray(4)
        // If no known mark is found, the platform default charset is kept and nothing is skipped.
        var charset: Charset = Charset.defaultCharset()
        var bomSize = 0L
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(File(file_path))
            if (inputStream.read(bArr) != -1) {
                // Both UTF-16 marks choose UTF_16, which reads the mark itself to set the byte
                // order, so bomSize stays 0. The three-byte UTF-8 mark is skipped through bomSize
                // because the UTF-8 decoder would return it as a character.
                if (bArr[0] == (-1).toByte() && bArr[1] == (-2).toByte()) {
                    //utf-16le
                    charset = Charsets.UTF_16
                } else if (bArr[0] == (-2).toByte() && bArr[1] == (-1).toByte()) {
                    //utf-16be
                    charset = Charsets.UTF_16
                } else if (bArr[0] == (-17).toByte() && bArr[1] == (-69).toByte() && bArr[2] == (-65).toByte()) {
                    //utf-8
                    charset = Charsets.UTF_8
                    bomSize = 3L
                }
            }
        } catch (e2: IOException) {
            Logger2.logException(e2, "DataReader", "IOException")
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                Logger2.logException(e, "DataReader", "IOException")
            }
        }
        // The file is opened a second time, so lines are read from its start, past any byte-order mark.
        val lineReader: BufferedReader? = try {
                    BufferedReader(InputStreamReader(FileInputStream(file_path).also { it.skip(bomSize) }, charset))
                } catch (e: Exception) {
                    Logger2.log("DataReader", "DataReader open error!!")
                    e.printStackTrace()
                    null
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

        // At most 500 lines are read; a null line or a read error ends the loop. If lineReader is
        // null, the !! throws inside the inner try, whose catch yields null, so the loop ends with
        // no records.
        for (i in 0..499) {
            try {
                val line = try {
                    lineReader!!.readLine()
                } catch (e: Exception) {
                    e.printStackTrace()
                    lineReader?.let {
                        try {
                            it.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    null
                }
                if (line != null) {
                    // Lines the parser rejects are skipped but still count toward the 500.
                    CallLogLineParser.parseLine(line)?.let { records.add(it) }
                } else {
                    break
                }
            } catch (e: Exception) {
                Logger2.logException(e, "CallLogsLiveDemoDataSource", "Error while parsing")
                break
            }
        }
        try {
            lineReader?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //parse CallLogData
        val rand = Random()
        val size = records.size
        var baseTime = System.currentTimeMillis()
        // dateList holds size+1 times going back from now: dateList[size] is now, and each lower
        // index is 0 to 599 whole seconds earlier. Record i gets dateList[i] as its date, so lines
        // later in the file get later dates.
        val dateList = LongArray(size + 1)
        for (i in size downTo 0) {
            dateList[i] = baseTime
            baseTime -= (rand.nextInt(600) * 1000).toLong()
        }
        //insert logs
        for ((index, item) in records.withIndex()) {
            val dateTo = dateList[index + 1]
            val dateFrom = dateList[index]
            // Non-missed calls get a random duration, in seconds, below the gap to the next
            // record's date. For example, a 90,000 ms gap gives 0 to 89 seconds; a gap under one
            // second or a missed call gives 0.
            val duration = if (item.type != 3) {
                val diff = (dateTo - dateFrom).toInt()
                if (diff / 1000 > 0) {
                    rand.nextInt(diff / 1000)
                } else { 0 }
            } else { 0 }
            val type = item.type
            // Only incoming, outgoing and missed records are inserted; other types are parsed but
            // dropped. The CallLogData built here is used only for the log line.
            if (type == CallLog.Calls.INCOMING_TYPE || type == CallLog.Calls.OUTGOING_TYPE || type == CallLog.Calls.MISSED_TYPE) {
                val data = CallLogData(type, item.number, duration, dateFrom, item.rallaTor)
                Logger2.log("CallLogsLiveDemoDataSource", "insert - $data")
                val value = ContentValues()
                value.put("number", item.number)
                value.put("type", type)
                value.put("duration", duration)
                value.put("date", dateFrom)
                // The sec_rallator column is written only for non-empty values.
                if (!TextUtils.isEmpty(item.rallaTor)) {
                    value.put("sec_rallator", item.rallaTor)
                }
                Logger2.context.contentResolver.insert(CallLogLineParser.DEMO_SOURCE.value as Uri, value)
            }
        }
        Logger2.log(tag, "Call Log Fill Up is done")
    }
}

// The settings store writes an int under a key as putInt(value, key).
private fun SettingsStore.setInt(value: Int, name: String): Boolean = putInt(value, name)
