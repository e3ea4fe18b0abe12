/*
 * Holds a number with a count, a tag type and spam and own-report flags as plain Java fields, with
 * value equality over all five.
 */
package app.calllog4

class NumMarkResult {
    @JvmField var number: String? = null
    @JvmField var count = 0
    @JvmField var tagType = 0
    @JvmField var isSpam = false
    @JvmField var isOwnReported = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NumMarkResult) return false

        if (number != other.number) return false
        if (count != other.count) return false
        if (tagType != other.tagType) return false
        if (isSpam != other.isSpam) return false
        if (isOwnReported != other.isOwnReported) return false

        return true
    }

    /**
     * Hashes the same five fields as equals; a null number contributes 0, and each boolean goes
     * through its own hashCode.
     */
    override fun hashCode(): Int {
        var r = number?.hashCode() ?: 0
        r = 31 * r + count
        r = 31 * r + tagType
        r = 31 * r + isSpam.hashCode()
        r = 31 * r + isOwnReported.hashCode()
        return r
    }

    override fun toString(): String {
        return "NumMarkResult(" +
                "number=$number, " +
                "count=$count, " +
                "tagType=$tagType, " +
                "isSpam=$isSpam, " +
                "isOwnReported=$isOwnReported" +
                ")"
    }
}
