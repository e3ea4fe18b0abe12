package callbacks

/**
 * Receives the one result of an asynchronous step. MultiActionCallable (kind 1) reports null to it
 * before it unregisters the profile observers, so a null result means "done, nothing to deliver".
 */
interface Callback {
    fun onResult(result: Any?)
}
