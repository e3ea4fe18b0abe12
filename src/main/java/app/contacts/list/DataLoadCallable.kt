/*
 * Runs one of two background jobs on the model held in target, chosen by mode. Mode 0 reads the
 * RCS data rows from the contacts provider and returns a map from normalized phone number to a
 * capability value. Mode 3 brings the dialpad tone model's volume in line with a value read from
 * AudioManager, then plays the tone picked by intValue. Any other mode throws
 * IllegalArgumentException. The private extension properties at the end give the model
 * collaborators the names that call() reads.
 */
package app.contacts.list

import android.content.Context
import android.database.Cursor
import android.media.AudioManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Pair
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.provider2.ScreenCallChecker as AudioServiceProvider
import app.Logger2
import app.common.PhoneNumberHelper
import app.contacts.data.ContactDataSource
import app.projection.ContactProjections as ContactProjection
import app.text.DebugLog
import app.util4.DialpadToneModel
import app.util4.ModelNameUtils
import app.variant.InvalidVariantException as UnexpectedValueException
import app.rcs.datasource.ImsDataSource as RcsSettings
import app.contacts.list.ContactQueryBuilder as RcsCapabilityModel
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import app.parcel4.StringFormatter

/**
 * target holds the model for the chosen mode and is cast on every call, so a mismatched type
 * throws ClassCastException. intValue is the SIM slot in mode 0 and the tone selector in mode 3.
 */
class DataLoadCallable(val intValue: Int, val mode: Int, val target: Any?) :
    Callable<Any?> {

    /**
     * Builds a mode 0 job with intValue 0, so it always reads the first slot's columns.
     */
    constructor(model: RcsCapabilityModel) : this(0, 0, model)

    override fun call(): Any? {
        val any: Any? = target
        when (mode) {

            0 -> {
                // Rcs 정보 확인
                val model: RcsCapabilityModel = any as RcsCapabilityModel
                // intValue is honoured only when dual RCS is enabled. Otherwise slot 0 is used
                // whatever was passed.
                val simSlot =
                    if ((model.rcsSettings as RcsSettings).isDualRcsEnabled()) intValue
                    else 0
                val dataSource = model.contactDataSource as ContactDataSource
                Logger2.log("ContactDataSource", "getRcsNumberCapabilityMap")
                val map = ConcurrentHashMap<String, Long>()
                val capabilityColumn: String
                val extraColumn: String
                // Slot 0 reads data5/data6 and any other slot reads data9/data10. For example,
                // intValue 1 with dual RCS enabled selects data9 and data10.
                if (simSlot == 0) {
                    capabilityColumn = "data5"
                    extraColumn = "data6"
                } else {
                    capabilityColumn = "data9"
                    extraColumn = "data10"
                }
                val uri = ContactsContract.Data.CONTENT_URI
                val projection = arrayOf("contact_id", "data1", capabilityColumn, extraColumn)
                // Only rcs_data rows that have a contact_id are read, and use closes the cursor
                // when done. A null cursor skips the loop, and an empty map is returned.
                dataSource.resolver.query(uri, projection,
                    "mimetype = 'vnd.android.cursor.item/rcs_data' AND contact_id IS NOT NULL", null, null).use { cursor ->
                    if ("VZW" == CscFeatureUtil.getImsOpStyle()) {
                        Logger2.log("ContactDataSource", "It is VZW operator.")
                    }
                    while (cursor != null && cursor.moveToNext()) {
                        val number = cursor.getString(cursor.getColumnIndexOrThrow("data1"))
                        // Rows with no number are skipped. For VZW the value is the bitwise AND of
                        // both columns, so 0b1011 and 0b0110 give 0b0010. Other operators use the
                        // capability column alone.
                        if (number != null) {
                            // VZW 는 두 컬럼 값을 함께 반영한다
                            val capability = if ("VZW" == CscFeatureUtil.getImsOpStyle())
                                cursor.getLong(cursor.getColumnIndexOrThrow(extraColumn)) and
                                    cursor.getLong(cursor.getColumnIndexOrThrow(capabilityColumn))
                            else cursor.getLong(cursor.getColumnIndexOrThrow(capabilityColumn))
                            // When two rows normalize to the same number, the later row overwrites
                            // the earlier one.
                            map[PhoneNumberHelper.normalizeNumber(number)] = capability
                        }
                    }
                }
                Logger2.log("ContactDataSource", "numberCapabilityMap = $map")
                return map
            }

            // Modes 1 (Lottie), 2 (speed dial) and the call-duration mode are constructed by nothing here: moved aside.
            3 -> {
                val toneModel: DialpadToneModel = any as DialpadToneModel
                // The audio parameter string is parsed as a float on the next line, and a
                // non-numeric reply throws NumberFormatException.
                val string: String = ((toneModel.audioProvider as AudioServiceProvider).audioManager.value as AudioManager)
                    .getParameters("g_volume_situation_key;type=0")

                val newer = string.toFloat()
                val fCurrentVolume = toneModel.volume
                val recentToneGenerator = toneModel.toneController
                // The controller and the model change only when the reading differs from the
                // stored volume and is not exactly 1.0. The controller receives the stored volume
                // before the model takes the new reading.
                if (fCurrentVolume != newer && newer != 1.0f) {
                    recentToneGenerator.setVolume(toneModel.volume)
                    toneModel.volume = newer
                }
                // Maps the ordinal that StringFormatter gives for intValue to a tone scene one
                // higher, so ordinal 4 plays scene 5. Ordinals outside 0 to 11 throw
                // UnexpectedValueException(6).
                val playScene: Int = when (StringFormatter.ordinal(intValue)) {
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    3 -> 4
                    4 -> 5
                    5 -> 6
                    6 -> 7
                    7 -> 8
                    8 -> 9
                    9 -> 10
                    10 -> 11
                    11 -> 12
                    else -> throw UnexpectedValueException(6)
                }
                // The volume is read after the possible update, so the tone plays at the newly
                // stored reading when it changed.
                val newVolume = toneModel.volume
                recentToneGenerator.playTone(playScene, newVolume)
                // Returns 1 as a completion marker. No tone result is returned.
                return 1
            }
            else -> throw IllegalArgumentException("DataLoadCallable mode $mode is constructed by nothing here")

        }
    }
}

/*
 * The dialpad tone model's collaborators under the names mode 3 reads: its audio-manager supplier (a ScreenCallChecker,
 * as DialpadToneModel.isSilentOrVibrate casts it) and its tone source.
 */
private val DialpadToneModel.audioProvider get() = audioManagerSupplier
private val DialpadToneModel.toneController get() = toneDataSource

/*
 * Mode 0's model is the contact query builder the call-log picker hands over (CallLogPickerViewManager: the
 * instances the builder already holds): its IMS source answers the dual-RCS check, and its contact source is the
 * contacts data source whose resolver reads the RCS rows.
 */
private val RcsCapabilityModel.rcsSettings get() = sortOrderModel
private val RcsCapabilityModel.contactDataSource get() = contactsRepository
/**
 * This answer is what decides at the simSlot step whether intValue is used at all.
 */
private fun RcsSettings.isDualRcsEnabled(): Boolean = isSupportDualRcs()
