package permission

/**
 * A media permission request of the contact detail screen while it is in flight: how the session
 * reads and writes the screen's permission state (Requesting, Checking, BackFromSettings ...),
 * whether it may still take a result, and where the granted level (MediaPermissionState) goes.
 * The screen keeps one session at a time and drops it once the result has been handled.
 */
class MediaPermissionSession(
    /** The screen's current permission state. */
    @JvmField val stateProvider: () -> Any?,
    /** Replaces the screen's permission state. */
    @JvmField val stateUpdater: (Any?) -> Any?,
    /** True while the session may still resolve the state (the screen is there to take it). */
    @JvmField val canUpdate: () -> Any?,
    /** Takes the granted level once the answer is known. */
    @JvmField val resultHandler: (Any?) -> Any?
)
