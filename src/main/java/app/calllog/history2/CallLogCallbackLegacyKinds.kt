package app.calllog.history2

// Kinds 0 and 1 of CallLogCallback: constructed by nothing here (the live calls build 21, 26, 27, 28).
internal class CallLogCallbackLegacyKinds(val focusState: Int) {
    fun invoke(p1: Any?): Any = when (focusState) {
            0 -> {
                // Cases 0 and 1 ignore the receiver; p1 must be a Throwable or the cast throws.
                CallHistoryPresenter.handleError(p1 as Throwable) }
            1 -> {
                CallHistoryPresenter.handleError(p1 as Throwable) }
            else -> Unit
    }
}
