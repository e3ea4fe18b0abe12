/*
 * Keeps up to maxSize objects on an array-backed stack. g pops the most recently added object. f
 * pushes only after an identity check against every stored element, and push adds without that
 * check.
 */
package pool

import pool2.c_2

/**
 * Fixed-size pool of reusable objects; [g] takes one out, [f] puts one back.
 */
open class ObjectPool(maxSize: Int = 256) : c_2 {
    init {
        if (maxSize <= 0) throw IllegalArgumentException("The max pool size must be > 0")
    }
    @JvmField
    val elements: Array<Any?> = arrayOfNulls(maxSize)
    @JvmField
    var size = 0

    override fun g(): Any? = if (size > 0) {
        val element = elements[--size]
        elements[size] = null
        element
    } else {
        null
    }

    override fun f(instance: Any): Boolean {
        if ((0 until size).any { elements[it] === instance }) throw IllegalStateException("Already in the pool!")
        // When the pool is full, f returns false and the instance is not stored. push drops extra
        // elements silently.
        return if (size < elements.size) {
            elements[size++] = instance
            true
        } else {
            false
        }
    }

    open fun push(element: Any?) {
        if (size < elements.size) {
            elements[size++] = element
        }
    }
}
