/*
 * Immutable 128-bit identifier stored as two longs. It orders by unsigned comparison of the high
 * half, then the low half, is equal only when both halves match, and prints as 36 characters in
 * the dashed 8-4-4-4-12 hex layout.
 */
package util.uuid

import parcelio.ParcelWriter
import java.io.Serializable

class Uuid(val mostSigBits: Long, val leastSigBits: Long) : Comparable<Uuid>, Serializable {
    /**
     * Unsigned comparison makes a half with its top bit set sort after every half without it, so
     * 0x8000000000000000 orders above 0x7FFFFFFFFFFFFFFF.
     */
    override fun compareTo(other: Uuid): Int {
        val otherMostSigBits = other.mostSigBits
        return if (mostSigBits != otherMostSigBits) {
            java.lang.Long.compareUnsigned(mostSigBits, otherMostSigBits)
        } else java.lang.Long.compareUnsigned(leastSigBits, other.leastSigBits)
    }

    companion object {
        /**
         * The nil (all zero) UUID.
         */
        val NIL = Uuid(0L, 0L)
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is Uuid) {
            return false
        }
        val id = obj as Uuid?
        val otherMostSigBits = id!!.mostSigBits
        // Both halves must match; sharing only the high half is not enough.
        return mostSigBits == otherMostSigBits && leastSigBits == id.leastSigBits
    }

    override fun hashCode(): Int {
        // XOR of the halves means two ids with swapped halves share a hash code, which stays
        // consistent with equals.
        return java.lang.Long.hashCode(mostSigBits xor leastSigBits)
    }

    override fun toString(): String {
        // 8-4-4-4-12 hex digit groups separated by dashes
        val buf = ByteArray(36)
        ParcelWriter.writeHexDigits(mostSigBits, buf, 0, 0, 4)
        // Dashes sit at offsets 8, 13, 18 and 23; the hex groups fill the remaining 32 positions.
        buf[8] = '-'.code.toByte()
        ParcelWriter.writeHexDigits(mostSigBits, buf, 9, 4, 6)
        buf[13] = '-'.code.toByte()
        ParcelWriter.writeHexDigits(mostSigBits, buf, 14, 6, 8)
        buf[18] = '-'.code.toByte()
        ParcelWriter.writeHexDigits(leastSigBits, buf, 19, 0, 2)
        buf[23] = '-'.code.toByte()
        ParcelWriter.writeHexDigits(leastSigBits, buf, 24, 2, 8)
        return String(buf, Charsets.UTF_8)
    }
}
