package tracking

/** The tracker of AppGraph; released with the graph. */
// Only user AppGraph holds it and calls release() in dispose; no other member is called.
interface Tracker {
    fun release()
}
