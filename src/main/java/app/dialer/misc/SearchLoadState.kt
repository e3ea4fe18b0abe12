package app.dialer.misc

/**
 * The integrated search's load state. A contact result (directory 0) is held here until the call
 * log result (directory -1) of the same search arrives, so contacts always reach the data loader
 * ahead of the call log; cancelling the pending loads drops what is held.
 */
class SearchLoadState(val loader: BelveRoDataLoader) {
    /** True while a contact result waits for the call log result. */
    var hasPendingData: Boolean = false

    /** The held contact result. */
    var pendingData: Any? = null

    /** The name the data loader clears the flag by. */
    var pending: Boolean
        get() = hasPendingData
        set(value) { hasPendingData = value }
}
