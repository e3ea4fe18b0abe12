/*
 * Pairs a selection string with its argument array, and compares and hashes the array by content
 * rather than by reference.
 */
package app.calllog3

class TagSelection(val selection: String, val selectionArgs: Array<String>) {

    override operator fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TagSelection) {
            return false
        }
        if (selection != other.selection) {
            return false
        }
        // Plain != on arrays compares identity, so contentEquals is needed for two separately
        // built argument arrays to count as equal.
        if (!selectionArgs.contentEquals(other.selectionArgs)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // contentHashCode keeps the hash consistent with the content-based equals.
        return selection.hashCode() * 31 + selectionArgs.contentHashCode()
    }

    override fun toString(): String {
        return "TagSelection(selection=" + selection + ", selectionArgs=" + selectionArgs.contentToString() + ")"
    }
}
