package calllog.ui

/**
 * A selection action on the call history that waits to be run: isPending while it is queued, execute() runs it
 * (the search screen runs a pending one when Enter is pressed, BelveRoActivity.onKeyUp).
 */
interface PendingSelectionAction {
    val isPending: Boolean

    fun execute()
}
