/*
 * Holds one number's mark lookup result: the number, a count, a tag type, and the spam and
 * own-report flags, with value equality over all five fields.
 */
package app.calldata

class NumMarkResult {
    var number: String? = null
    var count: Int = 0
    var tagType: Int = 0
    var isSpam: Boolean = false
    var isOwnReported: Boolean = false
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NumMarkResult) {
            return false
        }
        if (this.number != other.number) {
            return false
        }
        if (this.count != other.count) {
            return false
        }
        if (this.tagType != other.tagType) {
            return false
        }
        if (this.isSpam != other.isSpam) {
            return false
        }
        if (this.isOwnReported != other.isOwnReported) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val hashCode = (number?.hashCode() ?: 0) * 31 + count
        // Booleans hash as 1231 for true and 1237 for false. For example, a null number with count
        // 3, tagType 0, isSpam true and isOwnReported false gives ((3 * 31) * 31 + 1231) * 31 +
        // 1237 = 128771.
        return ((hashCode * 31 + tagType) * 31 + isSpam.hashCode()) * 31 + isOwnReported.hashCode()
    }

    override fun toString(): String {
        return  "NumMarkResult(number=" + number + ", count=" + count + ", tagType=" + tagType + ", isSpam=" + isSpam + ", isOwnReported=" + isOwnReported + ")"
    }

}
