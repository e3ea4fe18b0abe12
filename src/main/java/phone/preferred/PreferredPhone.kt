/*
 * Holds two untyped slots, primary and secondary, whose contents depend on the constructor used,
 * and each method casts them to the type it expects. The telephony constructor feeds
 * getPreferredPhoneInfo and ensurePreferredSimSlot, which build and correct a SimAccountInfo for a
 * SIM slot. The file-descriptor constructor feeds finishJsonArray and close, and the Int
 * constructor feeds clearSpans. Each method therefore needs an instance built by its matching
 * constructor.
 */
package phone.preferred

import app.Logger2 as AppLog
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.telecom.PhoneAccountHandle
import android.util.JsonReader
import android.util.JsonWriter
import android.util.SparseIntArray
import android.view.MenuItem
import app.fenvotia.FunctionPredicate
import app.fenvotia.PlacesActionLambda
import app.Logger2
import app.dialer.DispatchHolder
import com.samsung.android.dialtacts.model.data.SimAccountInfo
import app.receiver.broadcast.TaggedBroadcastReceiver
import app.regex.StringUtils
import telecom.TelecomDataSource
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import contacts.source.ContactListSource
import contacts.source.PhoneAccountModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

abstract class PreferredPhone {
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    constructor(telephonyModel: CallStateObserver, phoneAccountModel: ContactListSource) {
        primary = telephonyModel
        secondary = phoneAccountModel
    }

    /**
     * Mode 3 opens a JsonWriter over a FileWriter; any other mode opens a JsonReader over a
     * FileReader. The raw writer or reader is kept in secondary, under the JSON wrapper in
     * primary.
     */
    constructor(descriptor: ParcelFileDescriptor, i: Int) {
        when (i) {
            3 -> {
                val fw = FileWriter(descriptor.fileDescriptor)
                secondary = fw
                primary = JsonWriter(fw)
            }
            else -> {
                val fr = FileReader(descriptor.fileDescriptor)
                secondary = fr
                primary = JsonReader(fr)
            }
        }
    }

    /**
     * Only 9 allocates the two SparseIntArrays; any other value leaves both slots null.
     */
    constructor(i: Int) {
        if (i == 9) {
            primary = SparseIntArray()
            secondary = SparseIntArray()
        }
    }


    /**
     * Closes the JSON writer, then the underlying FileWriter; an IOException is printed, not
     * thrown.
     */
    fun close() {
        try {
            (primary as JsonWriter).close()
            (secondary as FileWriter).close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }



    fun getPreferredPhoneInfo(integer: Int?): SimAccountInfo {
        if (integer == null) {
            // A null slot yields a SimAccountInfo built from null, with no lookups.
            return SimAccountInfo(integer)
        }
        val intValue: Int = integer
        val m1 = primary as TelephonyModel
        val i = m1.getSimState(intValue)
        // The ICC ID is read only for a non-negative slot.
        val s = if (integer >= 0) m1.getIccId(integer) else null
        // The nullable form picks the slot constructor (the Int one is the reading-table type).
        val a = SimAccountInfo(integer as Int?)
        // A sim state of -1 skips enrichment, so the result carries just the slot. Otherwise the
        // first call-capable phone account that the predicate accepts supplies the flattened
        // component name, and the ICC ID becomes accountId.
        if (i != -1) {
            val telecom = ((secondary as ContactListSource) as PhoneAccountModel).telecomSource as TelecomDataSource
            val phoneAccountsList = telecom.getTelecomManager().callCapablePhoneAccounts
            val matchesSlot = PlacesActionLambda(i, 1, this)
            val handle = phoneAccountsList.stream().filter(FunctionPredicate(matchesSlot, 11)).findFirst().orElse(null)
            if (handle != null) {
                a.componentName = handle.componentName.flattenToString()
            }
            a.accountId = s
        }
        return a
    }

    fun finishJsonArray() {
        // Does nothing when no writer is held; otherwise closes the open array and flushes,
        // printing any IOException.
        val m1 = primary as JsonWriter?
        if (m1 != null) {
            try {
                m1.endArray()
                m1.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets simSlot from accountId: slot 0 when containsText matches its ICC ID, else slot 1, else
     * -1, which leaves simSlot unchanged. For example, an account id matching slot 1's ICC ID
     * while simSlot is 0 sets simSlot to 1. Nothing happens unless componentName and accountId are
     * both present.
     */
    fun ensurePreferredSimSlot(preferredPhoneInfo: SimAccountInfo) {
        var i: Int
        Logger2.info("PreferredPhoneImpl", "ensurePreferredSimSlot start : $preferredPhoneInfo")
        val b1 = preferredPhoneInfo.componentName
        val c1 = preferredPhoneInfo.accountId
        if (b1 != null && c1 != null) {
            val m1 = primary as TelephonyModel
            i = 0
            val s = m1.getIccId(0)
            if (s != null && StringUtils.containsText(c1, s)) {
                Logger2.debug("PreferredPhoneImpl", "slot1 IccId")
            } else {
                i = 1
                val s1 = m1.getIccId(1)
                if (s1 != null && StringUtils.containsText(c1, s1)) {
                    Logger2.debug("PreferredPhoneImpl", "slot2 IccId")
                } else {
                    i = -1
                }
            }
            if (i != -1 && i != preferredPhoneInfo.simSlot) {
                preferredPhoneInfo.simSlot = i
            }
            Logger2.info("PreferredPhoneImpl", "ensurePreferredSimSlot result : $preferredPhoneInfo")
        }
    }

    fun clearSpans() {
        (primary as SparseIntArray).clear()
    }


    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun getFilePaths(jsonObject: JSONObject): ArrayList<File> {
            val list = ArrayList<File>()
            var array = JSONArray()
            try {
                array = jsonObject.getJSONArray("files")
            } catch (e: JSONException) {
                // No files array present
            }
            for (i in 0 until array.length()) {
                val string = array.getJSONObject(i).getString("path")
                AppLog.debug("RecordReader", "file path : $string")
                list.add(File(string))
            }
            return list
        }
    }
}
