/*
 * Runs the base pool's f and g through one private lock, so concurrent calls execute one at a
 * time.
 */
package pool2

import pool.ObjectPool as d

class SynchronizedObjectPool<T : Any>(size: Int) : d<T>(size) {
    private val lock = Any()

    override fun f(instance: T): Boolean = synchronized(lock) {
        super.f(instance)
    }

    override fun g(): T? = synchronized(lock) {
        super.g()
    }
}
