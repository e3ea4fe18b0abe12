/*
 * Non-null pair of account name and type with value equality, so it can serve as a key in sets and
 * maps.
 */
package com.samsung.android.dialtacts.model.data

/**
 * Account name and type pair.
 */
class ScpmAccount constructor(
    val name: String,
    val type: String
) {

    /**
     * Two accounts are equal only when both name and type match exactly, with case counted.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ScpmAccount) {
            return false
        }
        if (!name.equals(
                other.name
            )
        ) {
            return false
        }
        if (!type.equals(
                other.type
            )
        ) {
            return false
        }
        return true
    }

    /**
     * Hashes name and then type with the multiplier 31, consistent with equals.
     */
    override fun hashCode(): Int {
        var result = this.name.hashCode()
        result = result * 31 + this.type.hashCode()
        return result
    }

    override fun toString(): String {
        return "ScpmAccount(name=$name, type=$type)"
    }
}
