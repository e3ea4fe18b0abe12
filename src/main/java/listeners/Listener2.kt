package listeners

/**
 * A listener handed one value, possibly null (me.CallbackAdapter implements it and passes the value to its
 * mapper).
 */
interface Listener2 {
    fun consume(o: Any?)
}
