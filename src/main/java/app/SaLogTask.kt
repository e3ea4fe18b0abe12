/*
 * Sends one usage-analytics event off the main thread. When SaLogger reports logging as enabled,
 * doInBackground first picks a display mode from the fold and display checks and may add a suffix
 * to the screen id. It then checks the shared state in SaLogger.lock and drops a repeat of the
 * same screen and event that comes within lastLogTime milliseconds. Last, it builds the payload
 * that type selects and hands it to UsageReporterSdk; a type outside 0 to 6 only logs an error.
 */
package app

import app.Logger2 as Logger

import android.app.Activity
import android.os.AsyncTask
import android.os.SystemClock
import android.text.TextUtils
import analytics.UsageReporterSdk
import app.delegate.ActionItem
import app.parcel4.StringFormatter
import app.support.SupportUtils

class SaLogTask(
    val type: Int,
    val screenId: String,
    val eventName: String,
    val detail: String?,
    val value: Long,
    val dimen: Map<String?, String?>?
) : AsyncTask<Void?, Void?, Void?>() {
    /**
     * Appended to screenId to form the key that is both suppressed on and logged; it stays empty
     * unless the display code is 1 or 2.
     */
    var displaySuffix: String? = ""

    // Minimum interval between identical consecutive logs; 0 or less disables suppression
    var lastLogTime: Long = 0
    override fun doInBackground(vararg params: Void?): Void? {
        val activity: Activity?
        val displayMode: Int
        // Display detection runs only while logging is enabled; otherwise the suffix keeps its
        // empty default.
        if (SaLogger.isEnabled()) {
            activity = SaLogger.activityRef.get() as Activity?
            if (FoldUtil.isFoldedDevice()) {
                displayMode = 3
            } else if (DisplayDeviceUtil.isDefaultDisplayDevice(activity) || !DisplayDeviceUtil.isCoverDisplayDevice()) {
                displayMode = 1
            } else {
                displayMode = 2
            }
            val displayModeString =
                if (displayMode == 1) "Main" else if (displayMode == 2) "Sub" else if (displayMode == 3) "Flex" else "null"
            Logger.i("Statisticlog", "displayMode : " + displayModeString)
            // Codes other than 1 and 2 leave the suffix untouched.
            when (StringFormatter.toDisplayCode(displayMode)) {
                1 -> displaySuffix = "_S1"
                2 -> displaySuffix = "_S2"
            }
        }
        // Example: screenId "401" with display code 1 gives "401_S1".
        val sourceId = screenId + displaySuffix
        val scope = SaLogger.lock

        // Read once from this task's own field, which starts at 0, so suppression is off unless it
        // is set to a positive value.
        val interval = lastLogTime
        val now = SystemClock.elapsedRealtime()
        // Locking the shared state makes the compare and update atomic across tasks that run at
        // the same time.
        synchronized(scope) {
            // With no interval the stored key is cleared, so an older entry never suppresses a
            // later task.
            if (interval <= 0L) {
                scope.lastScreenId = null
                scope.lastEvent = null
            } else if (sourceId != scope.lastScreenId || eventName != scope.lastEvent || now - scope.lastTime >= interval) {
                // No previous entry, different key, or interval elapsed: update and proceed
                scope.lastScreenId = sourceId
                scope.lastEvent = eventName
                // Example: interval 1000 with the same key last sent at 5000: a task at 5600 is
                // dropped, and one at 6000 passes and stores 6000.
                scope.lastTime = now
            } else {
                // Same key within the suppression interval: skip
                Logger.d("Statisticlog", "Suppress consecutive SA log: screenId=" + sourceId + ", eventName=" + eventName + ", intervalMillis=" + lastLogTime)
                return null
            }
        }
        // Payload by type: 0 page view, 1 event only, 2 with detail, 3 with value, 4 with detail
        // and value, 5 with dimen as details, 6 with dimen, detail and value.
        when (this.type) {
            0 -> {
                val details = HashMap<String?, String?>()
                // An empty key calls assertUserBuild and leaves "pn" unset, which the next check
                // turns into a null log.
                if (TextUtils.isEmpty(sourceId)) {
                    SupportUtils.assertUserBuild("Failure to set Screen View : Screen name cannot be null.")
                } else {
                    details["pn"] = sourceId
                }
                UsageReporterSdk.getInstance().sendLog(if (TextUtils.isEmpty(details["pn"])) {
                    SupportUtils.assertUserBuild("Failure to build Log : Screen name cannot be null")
                    null
                } else {
                    // The page-view marker and wall-clock timestamp are added only once a screen
                    // name exists, and the map is copied before sending.
                    details["t"] = "pv"
                    details["ts"] = System.currentTimeMillis().toString()
                    HashMap(details)
                } as HashMap<Any, Any?>?)
            }
            1 -> {
                val actionItem = ActionItem(2)
                actionItem.setScreenId(sourceId)
                actionItem.setEventName(eventName)
                UsageReporterSdk.getInstance().sendLog(actionItem.build())
            }
            2 -> {
                val details2 = HashMap<String?, String?>()
                details2["det"] = detail
                val actionItem2 = ActionItem(2)
                actionItem2.setScreenId(sourceId)
                actionItem2.setEventName(eventName)
                actionItem2.setDetails(details2)
                UsageReporterSdk.getInstance().sendLog(actionItem2.build())
            }
            3 -> {
                val actionItem3 = ActionItem(2)
                actionItem3.setScreenId(sourceId)
                actionItem3.setEventName(eventName)
                // The value is sent as its decimal string under "ev".
                actionItem3.addParam("ev", value.toString())
                UsageReporterSdk.getInstance().sendLog(actionItem3.build())
            }
            4 -> {
                val details3 = HashMap<String?, String?>()
                details3["det"] = detail
                val actionItem4 = ActionItem(2)
                actionItem4.setScreenId(sourceId)
                actionItem4.setEventName(eventName)
                actionItem4.setDetails(details3)
                actionItem4.addParam("ev", value.toString())
                UsageReporterSdk.getInstance().sendLog(actionItem4.build())
            }
            // dimen is passed on as it is and may be null.
            5 -> UsageReporterSdk.getInstance().sendLog(ActionItem(2).apply { this.setScreenId(sourceId); setEventName(eventName); setDetails(dimen) }.build())
            6 -> {
                // Copies dimen so the caller's map stays unchanged; a "det" entry in dimen is
                // overwritten by detail.
                val details4: MutableMap<String?, String?>?
                if (dimen != null) {
                    details4 = HashMap(dimen)
                    details4["det"] = detail
                } else {
                    details4 = HashMap()
                    details4["det"] = detail
                }
                val actionItem6 = ActionItem(2)
                actionItem6.setScreenId(sourceId)
                actionItem6.setEventName(eventName)
                actionItem6.setDetails(details4)
                actionItem6.addParam("ev", value.toString())
                UsageReporterSdk.getInstance().sendLog(actionItem6.build())
            }
            else -> Logger.e("Statisticlog", "Wrong value. Do nothing")
        }
        // Reached for every event that is not suppressed, unknown types included.
        Logger.i("Statisticlog", "sendSALog screenId : " + sourceId + ", eventName : " + eventName + ", detail : " + detail + ", value : " + value + ", caseNumber : " + type + " srcId(+DisplayMode) : " + sourceId + ", dimen : " + dimen)
        return null
    }
}
