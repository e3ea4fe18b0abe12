/*
 * Depending on the constructor, this class does one of three jobs. It groups call-log rows from a
 * cursor by number and group call id, or keeps lists of views inflated on a shared handler thread
 * by type, or asks once whether a host's numbers or contact support video calls. The four untyped
 * fields and the flag hold different types in each form, and each method casts them to its own
 * form's types. Calling a method on an instance built by another constructor throws a cast error.
 * Order matters: loadAll comes before isMarked, inflateAsync before getView, and destroy ends the
 * inflate form.
 */
package analytics.tracker

import android.content.Context
import android.net.ConnectivityManager
import android.net.TrafficStats
import android.os.Build
import android.os.Process
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.calendar.AsyncInflateRunnable
import app.calendar.CommonHandlerThread
import app.calendar.InflateCallback
import app.calendar.SynchronizedViewList
import app.calllog4.BaseCallLog
import com.google.zxing.common.BitMatrix
import app.coroutine.CoroutineUtils
import app.storage.MultiTaskRunnable
import dialer.TelephonyDataSource
import app.Logger2 as Loggers
import app.data.constants.RcsCarrierCodes
import collectionutil.CollectionUtils as ListUtils
import app.geo.HeaderOrBundleSetter
import app.ims.ImsUiManager as CallHost
import app.ims.ImsUiManager
import logging.LogHelper
import com.google.zxing.FormatException
import com.google.zxing.qrcode.decoder.Version
import app.rcs.RcsOpStyles
import rcs.capability.CapabilityChecker
import contact.detail.util.DetailCapabilityCallback as NumberCapabilityConsumer
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface
import com.samsung.android.dialtacts.util.CscFeatureUtil

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.ReferenceQueue
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection

// Several unrelated helpers share this class; what the fields hold depends on the constructor used.
class NetworkHelper {

    /**
     * Holds the lazy group map in the cursor form, the per-type view lists in the context form,
     * and the FenmeVan model in the host form.
     */
    @JvmField
    var primary: Any? = null

    /**
     * In the cursor form it means the cursor was scanned, in the context form that destroy ran,
     * and in the host form that a capability check is still due.
     */
    @JvmField
    var flag: Boolean = false

    /**
     * Holds the lazy map of grouped ids in the cursor form, the shared handler thread in the
     * context form, and the capability manager in the host form.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Holds the cursor in the cursor form and the IMS UI manager in the host form; destroy sets it
     * to null.
     */
    @JvmField
    var source: Any? = null

    // The CallHost form's capability manager, the field DetailCapabilityCallback reads.
    @JvmField
    var manager: Any? = null

    /**
     * Leaves every field null and the flag false.
     */
    constructor()

    /**
     * Both maps are lazy, so neither is allocated until loadAll or isMarked reads it.
     */
    constructor(cursor: DataCursor) {
        this.source = cursor
        // The group lists by key and the ids already grouped, both made on first use.
        this.primary = lazy { HashMap<String, MutableList<BaseCallLog>>() }
        this.secondary = lazy { HashMap<Long, Boolean>() }
    }

    constructor(context: Context) {
        this.primary = ConcurrentHashMap<Int, Any>()
        this.flag = false
        val handlerThread = CommonHandlerThread.getInstance()
        this.secondary = handlerThread
        // The context goes to a MultiTaskRunnable tagged 11 that is posted to the shared handler
        // thread, so that work runs there and not on the caller's thread.
        handlerThread.handler.post(MultiTaskRunnable(this, 11, context))
    }

    constructor(host: CallHost) {
        this.source = host
        this.primary = host.imsModelProvider.getFenmeVanModel()
        this.secondary = host.imsModelProvider.getCapabilityManager()
        this.manager = this.secondary
        // Starting the flag at true lets the first checkCapability call run a check; the end of
        // that call clears it.
        this.flag = true
    }

    fun checkCapability(
        numbers: ArrayList<String>,
        isSavedNumber: Boolean,
        checkByNumber: Boolean,
        contactId: Long,
        simSlot: Int,
        highPriority: Boolean
    ) {
        // Both early returns leave the flag as it was, so a later call can still run the check
        // once video calling is enabled.
        if (!(this.source as ImsUiManager).isVtCallEnabled()) {
            Loggers.info("DetailCapabilityManager", "VtCall is not enabled. Do not check capability")
            return
        }
        if (!this.flag) {
            Loggers.info("DetailCapabilityManager", "No need to check capability")
            return
        }
        val maxPriority = 50
        // High priority gives 50 and otherwise 1; the unsaved-number branch picks its own count of
        // 6 or 50 further down.
        val priority = if (highPriority) 50 else 1
        val fenmeVanModel = this.primary as FenmeVanModelInterface
        // With Crane enabled, all numbers are reserved in a single call on the FenmeVan model, and
        // an empty list asks nothing but still clears the flag.
        if (fenmeVanModel.isEnableCrane(simSlot)) {
            if (numbers.size > 0) {
                Loggers.info("DetailCapabilityManager", "reserveCheckCapability : ")
                for (number in numbers) {
                    LogHelper.logString("number is : ", number, "DetailCapabilityManager")
                }
                fenmeVanModel.reserveCheckCapability(numbers, priority, simSlot)
            }
        } else {
            val capabilityManager = this.secondary as CapabilityChecker
            if (isSavedNumber) {
                // The check goes by contact id only when the IMS operator style is in the id-check
                // set and the caller did not ask to check by number.
                if (RcsOpStyles.idCheckStyles.contains(CscFeatureUtil.getImsOpStyle()) && !checkByNumber) {
                    Loggers.info("DetailCapabilityManager", "checkCapability with id : $contactId")
                    val contactsManager = capabilityManager
                    // A slot of -1 means none was chosen: with both SIMs or neither enabled on a
                    // multi-SIM phone the default slot is used, otherwise slot 0.
                    if (simSlot == -1) {
                        val simModel = contactsManager.simModel as SimModel
                        if (simModel.isMultiSim() && !simModel.isSingleSimActive()) {
                            val slot = (contactsManager.telephonyModel as TelephonyModel).getDefaultSlotIndex()
                            // The slot is logged one-based, so slot index 0 appears as SIM_SLOT_1.
                            LogHelper.logInt(slot + 1, "checkCapability SIM_SLOT_", "RCS-ContactsCapabilityManager")
                            contactsManager.capabilityService.checkCapability(contactId, priority, 8192L, slot)
                        } else {
                            contactsManager.capabilityService.checkCapability(contactId, priority, 8192L, 0)
                        }
                    } else {
                        contactsManager.capabilityService.checkCapability(contactId, priority, 8192L, simSlot)
                    }
                } else if (numbers.size > 0) {
                    Loggers.info("DetailCapabilityManager", "checkCapability")
                    // Each number is handed to the detail capability consumer with this helper,
                    // the priority and the slot.
                    numbers.forEach(NumberCapabilityConsumer(this, priority, simSlot))
                }
            } else {
                // Only the first number is checked here; an empty list makes this index throw
                // IndexOutOfBoundsException.
                val number = numbers[0]
                Loggers.info("DetailCapabilityManager", "checkCapability : isSavedNumber : false ")
                Loggers.debug("DetailCapabilityManager", "number is : $number")
                val count = if (!highPriority) 6 else maxPriority
                capabilityManager.checkNumberCapability(count, simSlot, 8192L, number)
            }
        }
        // Once cleared, every later call logs that no check is needed and returns, so each host
        // instance checks at most once.
        this.flag = false
    }

    /**
     * Before loadAll every id gives false; after it, an id the scan never saw makes the non-null
     * assertion throw.
     */
    fun isMarked(id: Long): Boolean {
        return if (this.flag) {
            ((this.secondary as Lazy<*>).value as Map<Any, Any?>)[id]!! as Boolean
        } else {
            false
        }
    }

    /**
     * The method is synchronized and sets the flag before scanning, so a second or concurrent call
     * returns at once instead of adding the rows twice.
     */
    @Synchronized
    fun loadAll() {
        if (this.flag) {
            return
        }
        this.flag = true
        // Moving before the first row makes the first moveToNext land on the first row, so every
        // row is read whatever the current position is.
        val position = (this.source as DataCursor).cursor.position
        (this.source as DataCursor).moveToPosition(-1)
        val dataCursor = this.source as DataCursor
        // A row follows only when the cursor is non-empty and not on its last row, and any
        // exception while checking counts as the end, so an empty cursor just restores its
        // position.
        while (true) {
            var hasNext = false
            try {
                if (dataCursor.cursor.count > 0) {
                    hasNext = !dataCursor.cursor.isLast
                }
            } catch (e: Exception) {
            }
            if (!hasNext) {
                (this.source as DataCursor).moveToPosition(position)
                return
            }
            var data: Any? = null
            try {
                dataCursor.moveToNext()
                data = dataCursor.getTypedData()
            } catch (e: Exception) {
                groupMap.value.clear()
                processedMap.value.clear()
                this.flag = false
                throw e
            }
            val baseCallLog = data as BaseCallLog
            // Rows without a group call id join no group but are still recorded as seen below.
            if (baseCallLog.groupCallId != null) {
                val map = (this.primary as Lazy<*>).value as MutableMap<String, Any?>
                // For example, number 555 with group call id g1 gives the key 555|$|g1, and every
                // such row is added to that key's list in cursor order.
                val strBuildKey = buildKey(baseCallLog)
                var arrayList = map[strBuildKey]
                if (arrayList == null) {
                    arrayList = ArrayList<Any?>()
                    map[strBuildKey] = arrayList
                }
                (arrayList as MutableCollection<Any?>).add(baseCallLog)
            }
            ((this.secondary as Lazy<*>).value as MutableMap<Any, Any>)[baseCallLog.callLogId] = false
        }
    }

    /**
     * Once destroy has run, the method throws.
     */
    fun inflateAsync(i: Int, view: RecyclerView, inflateCallback: InflateCallback) {
        Trace.beginSection("doAsyncInflate")
        Loggers.debug("AsyncLayoutInflateManager", "doAsyncInflate $i")
        if (this.flag) {
            throw IllegalStateException("AsyncLayoutInflateManager is already destroyed")
        }
        (this.primary as ConcurrentHashMap<Int, Any>).computeIfAbsent(i) { SynchronizedViewList() }
        val asyncInflateRunnable = AsyncInflateRunnable(this, i, view, inflateCallback)
        // On the handler thread itself the inflate runs inline; from any other thread it is
        // posted, so the trace section covers only the queuing.
        if (CommonHandlerThread.getInstance().threadId == Process.myTid()) {
            asyncInflateRunnable.run()
        } else {
            CommonHandlerThread.getInstance().handler.post(asyncInflateRunnable)
        }
        Trace.endSection()
    }

    /**
     * This returns null when inflateAsync was never called for the type or when the type's list is
     * empty; otherwise it takes the oldest view.
     */
    fun getView(i: Int): View? {
        val synchronizedViewList = (this.primary as ConcurrentHashMap<Int, Any>)[i] as SynchronizedViewList?
        var view: View? = null
        if (synchronizedViewList == null) {
            LogHelper.logInt(i, "did not inflated ", "AsyncLayoutInflateManager")
            return null
        }
        // The lock on the list keeps the size check and the removal together when the inflating
        // thread adds at the same time.
        synchronized(synchronizedViewList) {
            if (synchronizedViewList.size > 0) {
                view = synchronizedViewList.removeAt(0) as View
            }
        }
        if (view != null) {
            ModelNameUtils.logDebugWithInt(i, "getView ", ", return view", "AsyncLayoutInflateManager")
        } else {
            ModelNameUtils.logDebugWithInt(i, "getView ", ", return null", "AsyncLayoutInflateManager")
        }
        return view
    }

    /**
     * Setting the flag makes later inflateAsync calls throw; quitSafely lets the messages already
     * due on the thread run before it stops.
     */
    fun destroy() {
        this.flag = true
        (this.primary as ConcurrentHashMap<Int, Any>).clear()
        val handlerThread = this.secondary as CommonHandlerThread?
        Loggers.debug("AsyncLayoutInflateManager", "onDestroy : $handlerThread")
        handlerThread?.quitSafely()
        this.source = null
    }

    // The DataCursor form under the names CallLogGroupModel reads: the group lists by key, the ids
    // already grouped, whether the cursor was scanned, and the scan.
    @Suppress("UNCHECKED_CAST")
    val groupMap: Lazy<MutableMap<String, MutableList<BaseCallLog>>>
        get() = this.primary as Lazy<MutableMap<String, MutableList<BaseCallLog>>>

    @Suppress("UNCHECKED_CAST")
    val processedMap: Lazy<MutableMap<Long, Boolean>>
        get() = this.secondary as Lazy<MutableMap<Long, Boolean>>

    val isLoaded: Boolean
        get() = this.flag

    fun load() = loadAll()

    companion object {
        /** The group key under the name CallLogGroupModel calls. */
        @JvmStatic
        fun getGroupKey(baseCallLog: BaseCallLog): String = buildKey(baseCallLog)

        @JvmStatic
        fun buildKey(baseCallLog: BaseCallLog): String {
            // A null number or group call id is written as the text null, so such rows still get a
            // key, such as null|$|g1.
            return ModelNameUtils.join(baseCallLog.number, "|$|", baseCallLog.groupCallId)
        }
    }
}

// The CallHost form: the IMS UI manager's dependencies hold the FenmeVan model and the capability
// manager.
private val ImsUiManager.imsModelProvider get() = imsManagerDependency

private fun com.samsung.android.dialtacts.model.ims.ImsManagerDependency.getFenmeVanModel() = fenmeVanModel

private fun com.samsung.android.dialtacts.model.ims.ImsManagerDependency.getCapabilityManager() = capabilityManager

// The host's CapabilityChecker under the names checkCapability reads: its SIM model, its telephony
// model (the slot provider), the capability model it asks, and the by-number check.
private val CapabilityChecker.simModel get() = simState

private val CapabilityChecker.telephonyModel get() = slotProvider

private val CapabilityChecker.capabilityService get() = model

private fun CapabilityChecker.checkNumberCapability(serviceType: Int, simSlot: Int, featureId: Long, number: String) =
    checkCapability(serviceType, simSlot, featureId, number)

// Exactly one of the two SIM slots is in use.
private fun SimModel.isSingleSimActive() = isEnabledSim(0) != isEnabledSim(1)

// The group key: number and group call id around the separator.
private fun ModelNameUtils.join(number: String?, separator: String, groupCallId: String?) = number + separator + groupCallId
