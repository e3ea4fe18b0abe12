/*
 * Runs one of three loads chosen by mode, with intValue as its argument and target as the object
 * it works on, and returns the result as Any?. Mode 1 loads a Lottie composition from raw resource
 * intValue; mode 2 resolves speed dial key intValue to a number and a contact id; any other mode
 * reads the call duration totals of SIM slot intValue and sets on them the log type of that slot's
 * newest matching call log entry.
 */
package app.contacts.list

import android.content.Context
import android.database.Cursor
import android.media.AudioManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.audio.AudioServiceProvider
import app.binding.DependencyHolder
import app.calldata.CallDurationData
import app.callstats.CallStatsQuery as CallStatsDataSource
import app.Logger2
import app.common.PhoneNumberHelper
import app.contacts.data.ContactDataSource
import app.projection.ContactProjections as ContactProjection
import app.data.constants.CallLogContract
import app.text.DebugLog
import app.util4.DialpadToneModel
import app.util4.ModelNameUtils
import app.error.UnexpectedValueException
import app.dialer.misc.MappingFunction
import app.lottie.LottieFactory
import app.rcs.RcsSettings
import speeddial.SpeedDialModel
import dialer.TelephonyDataSource
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import app.parcel4.StringFormatter

// DataLoadCallable modes nothing in this tree constructs (only mode 0, the picker's RCS lookup, and mode 3, the
// dialpad tone, are): 1 (Lottie raw resource), 2 (speed dial key) and the call-duration mode. Moved aside unchanged.
internal class DataLoadCallableLegacyKinds(val intValue: Int, val mode: Int, val target: Any?) {
    fun call(): Any? {
        val any: Any? = target
        when (mode) {
            1 -> {
                // Lottie animation 로드
                val liveCard: LottieAnimationView = any as LottieAnimationView
                // When liveCard.z is true the load passes a cache key built from the context and
                // the resource id; otherwise it passes a null key.
                return if (liveCard.z) {
                    val context: Context = liveCard.context
                    LottieFactory.loadRawRes(context,
                        LottieFactory.rawResCacheKey(context, intValue), intValue)
                } else {
                    LottieFactory.loadRawRes(liveCard.context, null, intValue)
                }
            }

            2 -> {
                // Speed Dial 정보 확인
                val speedDialModel: SpeedDialModel =
                    any as SpeedDialModel

                // These defaults are kept when the provider has no row for the key or the query
                // throws: an empty number and raw contact id 0.
                var speedDialNumber: String? = ""
                val number = intValue
                var rawContactId = 0L
                var id: Long
                var value: String?
                val contentResolver = speedDialModel.repository.resolver
                // The CSC value is read as comma-separated fields, field 1 the key and field 2 its
                // number. Once the value is non-empty, field 1 must exist and, when non-empty,
                // parse as an int, or the index or parseInt throws; a matching key also needs
                // field 2 and returns that number with raw contact id 0.
                val addPreLoadedSpeedDialas = CscFeatureUtil.getAddPreLoadedSpeedDialas()

                // CSC 값에 지정된 preload 단축번호
                if (!TextUtils.isEmpty(addPreLoadedSpeedDialas) && !TextUtils.isEmpty(
                        addPreLoadedSpeedDialas.split(",").toTypedArray()[1]) && number == Integer.parseInt(
                        addPreLoadedSpeedDialas.split(",").toTypedArray()[1])) {
                    id = 0
                    value = addPreLoadedSpeedDialas.split(",").toTypedArray()[2]
                } else {
                    val uri = Uri.parse("content://com.android.contacts/contacts/speeddial")
                    try {
                        // Only the first row for key_number is read; a missing column throws
                        // inside the try and leaves the defaults.
                        contentResolver.query(uri, ContactProjection.speedDialProjection,
                            "key_number=" + number, null, null)?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                speedDialNumber =
                                    cursor.getString(cursor.getColumnIndexOrThrow("number"))
                                rawContactId = cursor.getLong(cursor.getColumnIndexOrThrow("raw_contact_id"))
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    value = speedDialNumber
                    id = rawContactId
                }

                // Both paths return Pair(number, contact id mapped from the raw contact id by
                // rawContactMapper); a preloaded key maps id 0.
                return Pair(value, speedDialModel.rawContactMapper.getContactId(id))
            }

            else -> {
                // CallDurationInfo 정보 확인
                val holder: DependencyHolder = any as DependencyHolder
                val builder = StringBuilder("getCallDuration param ")
                val simSlot = intValue

                DebugLog.appendAndLog(builder, simSlot, "CallDurationModel")
                val callStatsDataSource = holder.callStatsDataSource
                val projectionCallStats: Array<String?> = CallStatsDataSource.PROJECTION_CALL_STATS
                var queryCursor: Cursor? = null
                try {
                    if (simSlot == 0) {
                        queryCursor = callStatsDataSource.resolver.query(Uri.parse(
                            "content://logs/duration"), projectionCallStats, null, null, null)
                    } else {
                        queryCursor = callStatsDataSource.resolver.query(Uri.parse(
                            "content://logs/duration_sim2"), projectionCallStats, null, null, null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                var callDurationData: CallDurationData? = null
                val dataCursor: DataCursor? = if (queryCursor != null) {
                    DataCursor(queryCursor, MappingFunction(1, callStatsDataSource))
                } else {
                    null
                }

                try {
                // Only a non-empty duration cursor yields data: its first row, mapped by
                // MappingFunction, is cast to CallDurationData, and the rest of this block sets
                // lastVoiceLogType on it.
                if (dataCursor != null && dataCursor.cursor.count > 0) {
                    dataCursor.moveToFirst()
                    callDurationData = dataCursor.typedData as CallDurationData

                    // and update the last voice type.

                    val telephonyDataSource = holder.telephonyDataSource as TelephonyDataSource
                    val activeModemCount = telephonyDataSource.telephonyManager.activeModemCount
                    ModelNameUtils.logInfoWithInt(activeModemCount,
                        "isMultiSimModel - getActiveModemCount() : ",
                        "TelephonyDataSource")

                    val callLogDataSource = holder.callLogDataSource
                    val projection: Array<String?> = arrayOf("logtype")
                    val selectionArgs = StringBuilder(
                        "(logtype = 100 OR logtype = 150 OR logtype = 1000 OR logtype = 1150)")
                    // With one active modem every matching entry counts; with more, slot 0 takes
                    // entries whose sim_id is not 1 and any other slot those whose sim_id is 1.
                    if (activeModemCount > 1) {
                        selectionArgs.append(" AND sim_id")
                        if (simSlot == 0) {
                            selectionArgs.append("!=1")
                        } else {
                            selectionArgs.append("=1")
                        }
                    }
                    val uri = CallLogContract.CALL_LOG_URI
                    val selection = selectionArgs.toString()
                    // LIMIT 1 rides on the sort-order argument, so at most the newest matching
                    // entry comes back; with no entry or a null cursor logType stays 0.
                    val cursor: Cursor? = callLogDataSource.resolver.query(uri,
                        projection,
                        selection,
                        null,
                        "date DESC LIMIT 1")

                    var logType = 0
                    if (cursor != null) {
                        cursor.use { logCursor ->
                            if (logCursor.count > 0) {
                                logCursor.moveToNext()
                                logType = logCursor.getInt(logCursor.getColumnIndexOrThrow(
                                    "logtype"))
                            }
                        }
                    }
                    callDurationData.lastVoiceLogType = logType
                    Logger2.log("CallDurationModel", "getCallDuration " + callDurationData)
                }

                // A null or empty duration cursor, including one from a failed query, gives a new
                // CallDurationData with durationId -1 instead of null.
                if (callDurationData == null) {
                    callDurationData = CallDurationData()
                    callDurationData.durationId = -1

                }
                } finally {
                // The finally closes the duration cursor even when the cast or the call log query
                // throws; the call log cursor is closed by use.
                if (dataCursor != null) {
                    dataCursor.close()
                }
                }

                return callDurationData
            }
        }
        return null
    }
}
