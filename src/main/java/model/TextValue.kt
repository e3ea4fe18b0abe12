/*
 * Wraps a string so that equality, hashing and toString all come from the text.
 */
package model

class TextValue(
    @JvmField val text: String
) {
    override fun equals(other: Any?): Boolean {
        return (other is TextValue) && text == other.text
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toString(): String {
        return text
    }
}
