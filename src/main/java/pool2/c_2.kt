package pool2

/**
 * The contract of an object pool (the library's pool interface under its shrunk names): [g] takes an
 * object out, null when the pool is empty; [f] puts one back, false when the pool is full.
 */
interface c_2 {
    fun g(): Any?

    fun f(instance: Any): Boolean
}
