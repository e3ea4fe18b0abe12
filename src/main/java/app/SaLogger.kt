/*
 * Entry point for usage-analytics logging. Each send method initializes the SDK if needed, logs
 * its arguments, drops the call when a required field is empty and starts a SaLogTask with a fixed
 * type. Readiness is tracked apart for packages whose name contains "dialer" and for all others,
 * so each kind initializes once. The object also holds the current activity for display detection
 * and the shared state that SaLogTask uses to suppress repeats.
 */
package app

import app.Logger2 as Logger
import app.common.DeviceSpec

import android.app.Application
import android.text.TextUtils
import analytics.PropertyData
import analytics.UsageReporterSdk

import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.dialtacts.model.data.LruCacheMap
import java.lang.ref.WeakReference
import java.util.Collections

object SaLogger {
    /**
     * Set by initSdk for the matching package kind and never reset.
     */
    var dialerReady = false
    var otherReady = false
    /**
     * Flip-or-fold result cached by initSdk.
     */
    var hasTracking = false

    /**
     * Shared by all SaLogTask instances, which synchronize on it.
     */
    val lock = SaLogSuppressState()

    /**
     * Weak so that holding it does not keep an activity alive; volatile so the background task
     * sees the latest value.
     */
    @Volatile
    var activityRef: WeakReference<Any?>

    /**
     * A synchronized map that putValue also locks as a whole.
     */
    val pendingValues: MutableMap<Any?, Any?>

    init {
        this.activityRef = WeakReference(null)
        this.pendingValues = Collections.synchronizedMap(LruCacheMap())
    }

    /**
     * Returns at once when the current package kind is ready; otherwise it initializes the SDK
     * with a tracking id chosen by package kind and then marks that kind ready.
     */
    fun initSdk() {
        val pkg = Logger.getContext().packageName
        val isDialer = pkg.contains("dialer")
        val ready: Boolean = if (isDialer) {
            dialerReady
        } else {
            otherReady
        }
        if (ready) {
            return
        }

        val data = PropertyData()
        data.osVersion = "OneUI 9.5"
        data.trackingId = if (isDialer) "YOUR_DIALER_TRACKING_ID" else "YOUR_TRACKING_ID"
        data.isEnabled = true

        UsageReporterSdk.initialize(
            Logger.getContext() as Application?,
            data
        )

        when (isDialer) {
            true -> dialerReady = true
            false -> otherReady = true
        }

        // Computed after initialization; isEnabled also checks the device flags directly.
        hasTracking = DeviceSpec.getInstance().isFlip || DeviceSpec.getInstance().isFold
    }

    /**
     * True only after initSdk has run for this package kind on a flip or fold device.
     */
    fun isEnabled(): Boolean {
        val pkg = Logger.getContext().packageName
        val ready: Boolean = if (pkg.contains("dialer")) {
            dialerReady
        } else {
            otherReady
        }
        return ready && (hasTracking || DeviceSpec.getInstance().isFlip || DeviceSpec.getInstance().isFold)
    }

    /**
     * Locking the map makes the remove and the put one step.
     */
    fun putValue(value: Any?, key: String?) {
        synchronized(pendingValues!!) {
            pendingValues.remove(key)
            pendingValues[key] = value
        }
    }

    /**
     * Ignored while logging is disabled, so tasks keep the earlier reference.
     */
    fun setActivity(activity: AppCompatActivity?) {
        if (isEnabled()) {
            Logger.d("Statisticlog", "setResource activity : " + activity)
            activityRef = WeakReference<Any?>(activity)
        }
    }

    /**
     * Type 1: screen id and event only.
     */
    @JvmStatic
    fun sendScreenLog(screenId: String, eventName: String) {
        initSdk()
        Logger.i("Statisticlog", "sendSALog screenId : " + screenId + " eventName : " + eventName)
        if (TextUtils.isEmpty(screenId) || TextUtils.isEmpty(eventName)) {
            return
        }
        SaLogTask(1, screenId, eventName, null as String?, 0, null as MutableMap<String?, String?>?).execute()
    }

    /**
     * Type 3: adds the value.
     */
    fun sendValueLog(screenId: String, eventName: String, value: Long) {
        initSdk()
        Logger.i(
            "Statisticlog",
            "sendSALog screenId : " + screenId + " eventName : " + eventName + " value : " + value
        )
        if (TextUtils.isEmpty(screenId) || TextUtils.isEmpty(eventName)) {
            return
        }
        SaLogTask(3, screenId, eventName, null as String?, value, null as?MutableMap<String?, String?>?).execute()
    }

    /** The screen-log call under the name the history adapter, letter tiles and cover search use. */
    @JvmStatic
    fun insertLog(screenId: String, eventName: String) = sendScreenLog(screenId, eventName)

    /** The detail-log call under the name the letter tile provider uses. */
    @JvmStatic
    fun insertLogWithDetail(screenId: String, eventName: String, detail: String?) = sendDetailLog(screenId, eventName, detail)

    /** The screen-log call under the event name the call-log helpers and the swipe actions use. */
    @JvmStatic
    fun sendEvent(screenId: String, eventName: String) = sendScreenLog(screenId, eventName)

    /** The detail-log call under the event name (the detail is e.g. the list section "a"/"b"/"c"). */
    @JvmStatic
    fun sendEvent(screenId: String, eventName: String, detail: String?) = sendDetailLog(screenId, eventName, detail)

    /**
     * Type 2: the call is dropped unless detail is non-empty.
     */
    @JvmStatic
    fun sendDetailLog(screenId: String, eventName: String, detail: String?) {
        initSdk()
        Logger.i(
            "Statisticlog",
            "sendSALog screenId : " + screenId + " eventName : " + eventName + " detail : " + detail
        )
        if (TextUtils.isEmpty(screenId) || TextUtils.isEmpty(eventName) || TextUtils.isEmpty(detail)) {
            return
        }
        SaLogTask(2, screenId, eventName, detail, 0, null as MutableMap<String?, String?>?).execute()
    }

    /**
     * Type 4: detail is required and the value is sent too.
     */
    fun sendDetailValueLog(screenId: String, eventName: String, detail: String?, value: Long) {
        initSdk()
        Logger.i(
            "Statisticlog",
            "sendSALog screenId : " + screenId + " eventName : " + eventName + " detail : " + detail + " value : " + value
        )
        if (TextUtils.isEmpty(screenId) || TextUtils.isEmpty(eventName) || TextUtils.isEmpty(detail)) {
            return
        }
        SaLogTask(4, screenId, eventName, detail, value, null as MutableMap<String?, String?>?).execute()
    }

    /**
     * Type 5: dimen is cast to a mutable map and the task passes it on unchanged.
     */
    fun sendDimenLog(screenId: String, eventName: String, dimen: Map<out String?, String?>?) {
        initSdk()
        Logger.i(
            "Statisticlog",
            "sendSALog screenId : " + screenId + ", eventName : " + eventName + ", dimen : " + dimen
        )
        if (TextUtils.isEmpty(screenId) || TextUtils.isEmpty(eventName)) {
            return
        }
        SaLogTask(5, screenId, eventName, null as String?, 0, dimen as MutableMap<String?, String?>?).execute()
    }

    /**
     * Always logs under screen "401" and event "8347"; the emptiness check on these constants
     * never returns early.
     */
    fun sendDetailDimenLog(
        detail: String?,
        value: Int,
        dimen: LinkedHashMap<String?, String?>?
    ) {
        initSdk()
        Logger.i(
            "Statisticlog",
            "sendSALog screenId : 401, eventName : 8347detail : " + detail + "value : " + value + ", dimen : " + dimen
        )
        if (TextUtils.isEmpty("401") || TextUtils.isEmpty("8347")) {
            return
        }
        SaLogTask(6, "401", "8347", detail, value.toLong(), dimen as MutableMap<String?, String?>?).execute()
    }

    /**
     * Type 6 with value 0; unlike the detail logs, an empty detail is still sent.
     */
    fun sendDetailMapLog(
        screenId: String,
        eventName: String,
        detail: String?,
        dimen: Map<out String?, String?>?
    ) {
        initSdk()
        Logger.i(
            "Statisticlog",
            "sendSALog screenId : " + screenId + ", eventName : " + eventName + "detail : " + detail + ", dimen : " + dimen
        )
        if (TextUtils.isEmpty(screenId) || TextUtils.isEmpty(eventName)) {
            return
        }
        SaLogTask(6, screenId, eventName, detail, 0, dimen as MutableMap<String?, String?>?).execute()
    }
}
