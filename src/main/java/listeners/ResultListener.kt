package listeners

/**
 * Told the result of an asynchronous request (a loaded value, a service reply); the value is
 * null when the request gave none.
 */
interface ResultListener {
    fun onResult(value: Any?)
}
