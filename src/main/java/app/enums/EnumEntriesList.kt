package app.enums

import java.io.Serializable

class EnumEntriesList(@JvmField val entries: Array<Enum<*>>) : q60.e_2<Enum<*>>(0), w60.a_2<Enum<*>>, Serializable {
    override fun contains(element: Enum<*>): Boolean {
        val enum: Enum<*> = element
        // The lookup by ordinal is constant time. Identity rejects a constant from another enum
        // whose ordinal happens to be in range.
        return entries.getOrNull(enum.ordinal) === enum
    }

    override fun indexOf(element: Enum<*>): Int {
        val enum: Enum<*> = element
        return if (entries.getOrNull(enum.ordinal) === enum) enum.ordinal else -1
    }

    override fun get(index: Int): Enum<*> {
        val size = entries.size
        // Out-of-range indexes throw with both the index and the size in the message.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
        return entries[index]
    }

    override fun h(): Int {
        return entries.size
    }

    override fun lastIndexOf(element: Enum<*>): Int {
        val enum: Enum<*> = element
        // Ordinals are unique within an enum, so the last index equals the first.
        return if (entries.getOrNull(enum.ordinal) === enum) enum.ordinal else -1
    }
}
