package app.calllog

import app.common.util.HashUtils
import app.util.ConstantNames

/**
 * Holds one call record. equals and hashCode compare all five fields, and rallaTor may be null.
 */
class CallLogData(
    @JvmField val type: Int,
    @JvmField val number: String,
    @JvmField val duration: Int,
    @JvmField val time: Long,
    @JvmField val rallaTor: String?
) {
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
     * The fields are chained with multiplier 31 in declaration order, matching equals. A null
     * rallaTor adds 0 to the result.
     */
    override fun hashCode(): Int {
        var result = type.hashCode() * 31
        result = ConstantNames.hashString(number, result, 31)
        result = HashUtils.combineIntHash(duration, result, 31)
        result = ConstantNames.hashLong(result, 31, time)
        return result + (rallaTor?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "CallLogData(type=" + type + ", number=" +
            number + ", duration=" + duration + ", time=" + time +
            ", rallaTor=" + rallaTor + ")"
    }
}
