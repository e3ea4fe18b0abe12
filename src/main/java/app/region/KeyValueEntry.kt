/*
 * Holds a key and value pair under KeyHolder. It prints as key=value through StringTokens, and it
 * equals another entry only when both key and value match, hashing both.
 */
package app.region

import text.StringTokens

class KeyValueEntry(
    private val entryKey: String,
    val value: String
) : KeyHolder {

    override fun getKey(): String = entryKey

    override fun toString(): String {
        return StringTokens.joinThree(key, "=", value)
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = result * 31 + value.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is KeyValueEntry) {
            return false
        }

        if (key != other.key) {
            return false
        }

        return value == other.value
    }
}
