/*
 * Sends usage events through the analytics SDK. Each send method first calls initAnalytics, which
 * initializes once per process kind. It then logs the arguments and drops the event if a required
 * field is null or empty. Otherwise it queues an SaLogTask whose first argument picks the event
 * shape. isAvailable and setActivity decide whether the display-type data source gets the current
 * activity.
 */
package app.common

import app.Logger2
import app.SaLogTask

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import decorator.Decorator
import app.device.DisplayTypeProvider
import app.device.DisplayTypeSource
import lookup.ContactLookup
import analytics.PropertyData as TrackingConfig
import analytics.UsageReporterSdk

object StatisticLogger {
    /**
     * Set once initAnalytics has run in a process whose name contains "dialer". otherInitialized
     * covers all other processes.
     */
    @JvmField
    var dialerInitialized: Boolean = false

    @JvmField
    var otherInitialized: Boolean = false

    /**
     * Cached by initAnalytics from the fold/flip check, so isAvailable can skip reading the device
     * spec again.
     */
    @JvmField
    var sasEnabled: Boolean = false

    /**
     * setActivity casts this value again, to DisplayTypeProvider.
     */
    @JvmField
    var dataSource: DisplayTypeSource? = Decorator.decorate(ContactLookup(20)) as DisplayTypeSource?

    @JvmStatic
    fun initAnalytics() {
        val isDialerProcess = Logger2.getProcessNames().contains("dialer")
        val isAlreadyInitialized = if (isDialerProcess) dialerInitialized else otherInitialized
        // Repeat calls return here, so the SDK is initialized once per process kind.
        if (isAlreadyInitialized) {
            return
        }
        val application = Logger2.getApplication() as Application
        val trackingConfig = TrackingConfig()
        trackingConfig.osVersion = "OneUI 3.0"
        trackingConfig.trackingId = if (isDialerProcess) "<dialer-tracking-id>" else "<tracking-id>"
        // The device id is generated automatically, so the tracker may send: logging is on.
        trackingConfig.isEnabled = true
        // SaLogTask sends through this same client (UsageReporterSdk.getInstance()).
        UsageReporterSdk.initialize(application, trackingConfig)
        // The flag is set only after initialize returns, so if initialize throws, the next call
        // tries again.
        if (isDialerProcess) {
            dialerInitialized = true
        } else {
            otherInitialized = true
        }
        val deviceSpec = DeviceSpecHolder.spec
        sasEnabled = deviceSpec.isFlip || deviceSpec.isFold
    }

    /**
     * Returns false when there is no data source, or when the dialer has not been initialized and
     * the process name does not contain "dialer". Otherwise the cached flag or a live fold/flip
     * check decides.
     */
    @JvmStatic
    fun isAvailable(): Boolean {
        if (dataSource == null) {
            return false
        }
        if (!dialerInitialized) {
            val isDialerProcess = Logger2.getProcessNames().contains("dialer")
            if (!isDialerProcess) {
                return false
            }
        }
        if (sasEnabled) {
            return true
        }
        val deviceSpec = DeviceSpecHolder.spec
        return deviceSpec.isFlip || deviceSpec.isFold
    }

    /**
     * The value comes first in this signature. This sends an event of kind 3. initAnalytics runs
     * even when the event is then dropped.
     */
    @JvmStatic
    fun sendLogWithValue(eventValue: Long, screenId: String?, eventId: String?) {
        initAnalytics()
        Logger2.logDebug(
            "Statisticlog",
            "sendSALog screenId : " + screenId + " eventName : " + eventId + " value : " + eventValue
        )
        if (TextUtils.isEmpty(screenId) || TextUtils.isEmpty(eventId)) {
            return
        }
        // TextUtils.isEmpty is true for null, so the !! operators here cannot throw.
        SaLogTask(3, screenId!!, eventId!!, null, eventValue, null).execute()
    }

    /**
     * The same value event in (screen, event, value) order, as the older detail family's analytics
     * calls pass it; hands on to sendLogWithValue.
     */
    @JvmStatic
    fun insertEventWithValue(screenId: String?, eventId: String?, eventValue: Long) {
        sendLogWithValue(eventValue, screenId, eventId)
    }

    /**
     * Kind 4 also requires a non-empty detail, or nothing is sent.
     */
    @JvmStatic
    fun sendLogWithDetailAndValue(eventValue: Long, screenId: String?, eventId: String?, detail: String?) {
        initAnalytics()
        Logger2.logDebug(
            "Statisticlog",
            "sendSALog screenId : " + screenId + " eventName : " + eventId + " detail : " + detail + " value : " + eventValue
        )
        if (TextUtils.isEmpty(screenId) || TextUtils.isEmpty(eventId) || TextUtils.isEmpty(detail)) {
            return
        }
        SaLogTask(4, screenId!!, eventId!!, detail, eventValue, null).execute()
    }

    /**
     * Kind 1 carries no detail and a value of 0.
     */
    @JvmStatic
    fun sendLog(screenId: String?, eventId: String?) {
        initAnalytics()
        Logger2.logDebug("Statisticlog", "sendSALog screenId : " + screenId + " eventName : " + eventId)
        if (TextUtils.isEmpty(screenId) || TextUtils.isEmpty(eventId)) {
            return
        }
        SaLogTask(1, screenId!!, eventId!!, null, 0L, null).execute()
    }

    /**
     * Kind 2 carries a detail and a value of 0. An empty detail drops the event.
     */
    @JvmStatic
    fun sendLogWithDetail(screenId: String?, eventId: String?, detail: String?) {
        initAnalytics()
        Logger2.logDebug(
            "Statisticlog",
            "sendSALog screenId : " + screenId + " eventName : " + eventId + " detail : " + detail
        )
        if (TextUtils.isEmpty(screenId) || TextUtils.isEmpty(eventId) || TextUtils.isEmpty(detail)) {
            return
        }
        SaLogTask(2, screenId!!, eventId!!, detail, 0L, null).execute()
    }

    /**
     * Does nothing when isAvailable is false. Otherwise it passes the activity, which may be null,
     * to the provider.
     */
    @JvmStatic
    fun setActivity(activity: Activity?) {
        if (isAvailable()) {
            val displayTypeDataSource = dataSource as DisplayTypeProvider
            Logger2.logInfo(
                "XDisplayTypeDataSource",
                "setResource activity : " + activity
            )
            displayTypeDataSource.activity = activity
        }
    }
}
