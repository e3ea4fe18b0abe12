/*
 * Receives an error object, casts it to Throwable and hands it to the owner's onCancelError
 * whatever the kind, returning Unit.
 */
package missedcall.notification

class ErrorForwarder(val owner: AbstractMissedCallNotifier, val kind: Int) : (Any?) -> Any {
    override fun invoke(obj: Any?): Any {
        val df = obj as Throwable
        when (kind) {
            0 -> owner.onCancelError(df)
            else -> owner.onCancelError(df)
        }
        return Unit
    }
}
