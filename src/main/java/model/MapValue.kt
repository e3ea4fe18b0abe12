/*
 * Wraps a map so that equality, hashing and the text form all come from the map; the constructor
 * takes only a LinkedHashMap.
 */
package model

class MapValue(
    map: LinkedHashMap<*, *>
) {
    @JvmField
    val map: Map<*, *> = map

    override fun equals(other: Any?): Boolean {
        return (other is MapValue) && map == other.map
    }

    override fun hashCode(): Int {
        return map.hashCode()
    }

    override fun toString(): String {
        return map.toString()
    }
}
