package app

/**
 * The last SA log that was sent (suffixed screen id, event name and elapsed-realtime send time).
 * SaLogTask reads and updates it under its own lock to suppress repeated logs within an interval.
 */
class SaLogSuppressState {
    @JvmField var lastScreenId: String? = null
    @JvmField var lastTime: Long = 0
    @JvmField var lastEvent: String? = null
}
