/*
 * Returns a new random Int from 65536 through Int.MAX_VALUE on each call; DEFAULT is one shared
 * instance.
 */
package app.result

import kotlin.jvm.internal.Lambda

class RandomPortSupplier(arity: Int) : Lambda<Int>(arity), () -> Int {
    companion object {
        @JvmField
        val DEFAULT = RandomPortSupplier(0)
    }

    override fun invoke(): Int {
        val minPort = 1 shl 16
        // nextInt gives 0 to 2147418111, so the largest result is exactly 2147483647 and the sum
        // never overflows.
        return minPort + kotlin.random.Random.nextInt(2147418112)
    }
}
