/*
 * Base for read-only maps. Every mutator throws UnsupportedOperationException. Every reader casts
 * this to MapImpl, so a subclass that is not a MapImpl fails with ClassCastException on size,
 * isEmpty, equals or the views. Size comes from entryCount, and entries, keys and values are views
 * built over that same MapImpl.
 */
package app.dialer.util

import app.callbacks.SwitchLambda
import collect.MapImpl
import collect.MapSetView
import collect.MapValuesView

abstract class AbstractReadOnlyMap : MutableMap<Any?, Any?> {

    override fun clear() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun containsValue(value: Any?): Boolean {
        val entries = this.entries
        // Linear scan over every entry; an empty map returns false without building an iterator.
        return entries.isNotEmpty() && entries.any { it.value == value }
    }

    override val entries: MutableSet<MutableMap.MutableEntry<Any?, Any?>>
        get() = MapSetView(this as MapImpl, 0) as MutableSet<MutableMap.MutableEntry<Any?, Any?>>

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Map<*, *>) return false
        val map = this as MapImpl
        // Unequal entry counts end the check early, so the per-entry loop only proves that each of
        // the other map's entries is present here.
        if (map.entryCount != other.size) return false
        for (entry in other.entries) {
            val key = entry.key
            val value = entry.value
            val existingValue = map.get(key)
            if (value != existingValue) return false
            // get returns null both for a missing key and for a key mapped to null. containsKey
            // separates the two, so {k=null} is not equal to a map without k.
            if (existingValue == null && !map.containsKey(key)) return false
        }
        return true
    }

    override fun hashCode(): Int {
        return this.entries.hashCode()
    }

    override fun isEmpty(): Boolean {
        return (this as MapImpl).entryCount == 0
    }

    override val keys: MutableSet<Any?>
        get() = MapSetView(this as MapImpl, 1)

    override val size: Int
        get() = (this as MapImpl).entryCount

    override val values: MutableCollection<Any?>
        get() = MapValuesView(this as MapImpl)

    override fun put(key: Any?, value: Any?): Any? {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun putAll(from: Map<out Any?, Any?>) {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun remove(key: Any?): Any? {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun toString(): String {
        return this.entries.joinToText(", ", "{", "}", SwitchLambda(24, this), 24)
    }
}
