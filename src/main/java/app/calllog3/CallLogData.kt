/*
 * Holds one call-log entry's type, number, duration, time and rallaTor, and compares, hashes and
 * prints them field by field.
 */
package app.calllog3

/**
 * A value object whose equality covers all five fields. Two null rallaTor values count as equal.
 */
class CallLogData(val type: Int, val number: String, val duration: Int, val time: Long, val rallaTor: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CallLogData) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (number != other.number) {
            return false
        }
        if (duration != other.duration) {
            return false
        }
        if (time != other.time) {
            return false
        }
        if (rallaTor != other.rallaTor) {
            return false
        }
        return true
    }

    /**
     * Mixes the fields in the order equals checks them, multiplying by 31 at each step, so equal
     * objects always get equal hashes. Int overflow wraps silently, which only affects how hashes
     * spread.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = result * 31 + number.hashCode()
        result = result * 31 + duration.hashCode()
        result = result * 31 + time.hashCode()
        // A null rallaTor hashes as 0, which keeps hashCode consistent with equals.
        return result * 31 + (rallaTor?.hashCode() ?: 0)
    }

    /**
     * The nullable rallaTor is appended as the text "null" when absent, so the output never
     * throws.
     */
    override fun toString(): String {
        val sb = StringBuilder("CallLogData(type=").append(type).append(", number=")
            .append(number).append(", duration=")
            .append(duration).append(", time=").append(time)
        sb.append(", rallaTor=").append(rallaTor).append(")")
        return sb.toString()
    }
}
