package app.enums

import java.io.Serializable

// q60.e_2 = kotlin.collections.AbstractList; w60.a_2 = kotlin.enums.EnumEntries, a sealed interface only the
// standard library may implement, so this list stands as a plain read-only List.
class EnumEntriesList(@JvmField val entries: Array<Enum<*>>) : AbstractList<Enum<*>>(), Serializable {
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

    override val size: Int get() {
        return entries.size
    }

    override fun lastIndexOf(element: Enum<*>): Int {
        val enum: Enum<*> = element
        // Ordinals are unique within an enum, so the last index equals the first.
        return if (entries.getOrNull(enum.ordinal) === enum) enum.ordinal else -1
    }
}
