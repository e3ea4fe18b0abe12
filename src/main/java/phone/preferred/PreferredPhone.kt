package phone.preferred

import collection.MenuItemMap
import base.ContextHolder
import app.Logger2 as AppLog
import adapter.MenuItemWrapper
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
import com.samsung.android.dialtacts.model.data.SimAccountInfo as CharConversionResult
import app.receiver.broadcast.TaggedBroadcastReceiver
import app.regex.StringUtils
import telecom.TelecomDataSource
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import app.widget.Binding
import app.widget.Loader
import app.widget.LoaderRegistry
import androidx.fragment.app.W_2
import contacts.source.ContactListSource
import contacts.source.PhoneAccountModel
import appcompat.ReceiverHost
import menu.SupportMenuItem
import signal.CancellationSignal2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import v4.ReadException
import v4.ValueFormatException
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

/**
 * Each constructor fills the two untyped slots with different types, and each method casts them to
 * the types its own constructor set. Calling a method on an instance built another way throws
 * ClassCastException.
 */
abstract class PreferredPhone : Loader {
    var primary: Any? = null
    var secondary: Any? = null

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    constructor(telephonyModel: CallStateObserver, phoneAccountModel: ContactListSource) {
        primary = telephonyModel
        secondary = phoneAccountModel
    }

    /**
     * Mode 3 opens the descriptor for writing, and any other value opens it for reading. The raw
     * writer or reader stays in secondary so close() can release the underlying stream.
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
     * Only 9 allocates the two SparseIntArray caches. Any other value leaves both slots null.
     */
    constructor(i: Int) {
        if (i == 9) {
            primary = SparseIntArray()
            secondary = SparseIntArray()
        }
    }

    constructor(m1: Context) : this(m1, null)
    constructor(m1: ContextHolder) : this(m1, DispatchHolder(m1))
    constructor(secondary: ReceiverHost) : this(null, secondary)

    /**
     * Closes the JsonWriter before the FileWriter so buffered JSON reaches the file first. An
     * IOException from the first close skips the second.
     */
    fun close() {
        try {
            (primary as JsonWriter).close()
            (secondary as FileWriter).close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun unregisterPhoneStateReceiver() {
        // A null primary means no receiver is held, so there is nothing to unregister.
        val m1 = primary as TaggedBroadcastReceiver?
        if (m1 != null) {
            try {
                (secondary as ReceiverHost).context.unregisterReceiver(m1)
            } catch (e: IllegalArgumentException) {
                // receiver wasn't registered — safe to ignore
            }
            // Cleared so the next registerPhoneStateReceiver() creates a new receiver.
            primary = null
        }
    }

    fun cancelOperationSignal() {
        val m1 = primary as W_2
        val signal = secondary as CancellationSignal2
        val signals = m1.e
        // The callback runs only when this removal empties the set. Removing a signal that is not
        // in the set does nothing.
        if (signals.remove(signal) && signals.isEmpty()) {
            m1.b()
        }
    }

    abstract fun createIntentFilter(): IntentFilter

    /**
     * A null slot returns a result holding only the slot. When getSimState gives -1, no component
     * name or ICC ID is filled in. A negative slot never queries an ICC ID.
     */
    fun getPreferredPhoneInfo(integer: Int?): CharConversionResult {
        if (integer == null) {
            return CharConversionResult(integer)
        }
        val intValue: Int = integer
        val m1 = primary as TelephonyModel
        val i = m1.getSimState(intValue)
        val s = if (integer >= 0) m1.getIccId(integer) else null
        // The nullable form picks the slot constructor (the Int one is the reading-table type).
        val a = CharConversionResult(integer as Int?)
        if (i != -1) {
            val telecom = ((secondary as ContactListSource) as PhoneAccountModel).telecomSource as TelecomDataSource
            val phoneAccountsList = telecom.getTelecomManager().callCapablePhoneAccounts
            val matchesSlot = PlacesActionLambda(i, 1, this)
            // Takes the first call-capable account the predicate accepts. If none matches,
            // componentName stays unset.
            val handle = phoneAccountsList.stream().filter(FunctionPredicate(matchesSlot, 11)).findFirst().orElse(null) as PhoneAccountHandle?
            if (handle != null) {
                a.componentName = handle.componentName.flattenToString()
            }
            a.accountId = s
        }
        return a
    }

    /**
     * Ends the top-level array and flushes it. Does nothing when no writer is held.
     */
    fun finishJsonArray() {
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
     * Checks slot 0 first, then slot 1, against the stored ICC ID, and the first match wins.
     * simSlot changes only on a match. It is left untouched when neither slot matches or when the
     * component name or ICC ID is missing.
     */
    fun ensurePreferredSimSlot(preferredPhoneInfo: CharConversionResult) {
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

    abstract fun getCount(): Int

    fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item is SupportMenuItem) {
            val a = item
            if (secondary == null) {
                secondary = MenuItemMap()
            }
            val menuItemImpl = (secondary as MenuItemMap).get(a) as MenuItem?
            var item1 = menuItemImpl
            if (item1 == null) {
                item1 = MenuItemWrapper(primary as Context, a)
                (secondary as MenuItemMap).put(a, item1)
            }
            return item1
        }
        return item
    }

    /**
     * Fills rows greedily with span sizes and returns the zero-based row of position. With
     * spanCount 3 and sizes 2, 2, 1, position 2 is in row 1.
     */
    fun countLines(position: Int, spanCount: Int): Int {
        var lines = 0
        val targetSize = getSpanSize(position)
        var used = 0
        var index = 0
        while (true) {
            if (index >= position) {
                break
            }
            val size = getSpanSize(index)
            val next = used + size
            // An exact fill closes the row, so the next item starts a fresh one.
            if (next == spanCount) {
                lines++
                used = 0
            } else if (next > spanCount) {
                lines++
                used = size
            } else {
                used = next
            }
            index++
        }
        // If the target itself does not fit in what is left, it wraps to the next row.
        if (used + targetSize > spanCount) {
            lines++
        }
        return lines
    }

    /**
     * Span offset of position within its row. With spanCount 3 and sizes 2, 2, 1, position 2
     * starts at offset 2.
     */
    fun getOffsetInLine(position: Int, spanCount: Int): Int {
        val targetSize = getSpanSize(position)
        // A full-width item always starts at offset 0.
        if (targetSize == spanCount) {
            return 0
        }
        var used = 0
        var index = 0
        while (index < position) {
            val size = getSpanSize(index)
            val next = used + size
            if (next == spanCount) {
                used = 0
            } else if (next > spanCount) {
                used = size
            } else {
                used = next
            }
            index++
        }
        return if (used + targetSize <= spanCount) {
            used
        } else {
            0
        }
    }

    abstract fun getSpanSize(position: Int): Int

    fun clearSpans() {
        (primary as SparseIntArray).clear()
    }

    val isTransitionCompatible: Boolean
        get() {
            val m1 = primary as W_2
            val view = m1.c.S
            val viewState = com.bumptech.glide.d.c(view)
            val type = m1.a
            // True when both values are equal, or when neither of them is 2.
            return viewState == type || (viewState != 2 && type != 2)
        }

    abstract fun prepare()

    @Throws(ReadException::class, ValueFormatException::class)
    abstract fun readValue(): String

    /**
     * Unregisters first so the same receiver is never registered twice. A filter with no actions
     * leaves nothing registered.
     */
    fun registerPhoneStateReceiver() {
        unregisterPhoneStateReceiver()
        val filter = createIntentFilter()
        if (filter.countActions() == 0) {
            return
        }
        if (primary == null) {
            primary = TaggedBroadcastReceiver(8, this)
        }
        (secondary as ReceiverHost).context.registerReceiver(primary as TaggedBroadcastReceiver, filter)
    }

    override fun createBinding(registry: LoaderRegistry): Binding {
        val fileClass = File::class.java
        val clazz = secondary as Class<*>
        // File and Uri bindings are both built against the class held in secondary.
        val fileBinding = registry.build(fileClass, clazz)
        val uriBinding = registry.build(Uri::class.java, clazz)
        val m1 = primary as Context
        return BottomNavigationViewController(m1, fileBinding, uriBinding, clazz)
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
