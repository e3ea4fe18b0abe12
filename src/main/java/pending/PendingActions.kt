package pending

/**
 * Work asked of the tab manager before it can be done (no tab selected yet), kept in the order it
 * was asked. The start-up init that selects the first tab posts each one to the UI thread and then
 * clears the list.
 */
class PendingActions(capacity: Int) {
    val actions: ArrayList<Runnable> = ArrayList(capacity)
}
