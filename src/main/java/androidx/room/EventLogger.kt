/*
 * Holds a feature name and an on/off flag, and sends screen log events for that feature through
 * SaLogger.
 */
package androidx.room

import app.SaLogger

class EventLogger() {

    @JvmField
    var logFeature: String? = null

    @JvmField
    var onLog = false

    constructor(on: Boolean, feature: String?) : this() {
        onLog = on
        logFeature = feature
    }

    constructor(feature: String?, on: Boolean) : this() {
        onLog = on
        logFeature = feature
    }

    fun logEvent(eventId: String) {
        // Throws NullPointerException while logFeature is null, as it is after the no-argument
        // constructor.
        SaLogger.sendScreenLog(logFeature!!, eventId)
    }

    fun logEventByFlag(eventOnFeatureId: String, eventOffFeatureId: String) {
        logEvent(if (onLog) eventOnFeatureId else eventOffFeatureId)
    }
}
