package app.missedcall


/**
 * Passes a thrown error on to the error handling of [service].
 */
class ErrorHandler(
    private val service: MissedCallServiceImpl,
    private val handlerId: Int,
) : (Throwable) -> Unit {
    /**
     * Every handlerId, not only 0, routes the error to handleCancelError.
     */
    override fun invoke(errorThrowable: Throwable) {
        /* Note: both branches do the same thing */
        when (handlerId) {
            0 -> MissedCallServiceImpl.handleCancelError(service, errorThrowable)
            else -> MissedCallServiceImpl.handleCancelError(service, errorThrowable)
        }
    }
}
