package app.calllog4

import app.PhoneNumbers
import java.util.regex.Pattern

/**
 * Data class that keeps SIM info for call log
 */
class CallLogSimInfo {
    @JvmField
    var simNumber : String?  = null
    @JvmField
    var simIdentifier : String? = null

    constructor(simNumber : String?, simIdentifier : String? ) {
        this.simNumber = simNumber
        this.simIdentifier = simIdentifier
    }

    /**
     * True when simNumber is other's number with any leading digits and any trailing F characters.
     * For example, other "1234" matches "991234FF". A null or empty value on either side gives
     * false.
     */
    public fun matchesPattern(other: CallLogSimInfo): Boolean {
        if (simNumber == null || simNumber!!.isEmpty()) {
            return false
        }
        val otherNumber = other.simNumber
        return if (otherNumber == null || otherNumber.isEmpty()) {
            false
        } else Pattern.compile("[0-9]*" + Pattern.quote(otherNumber) + "F*").matcher(simNumber!!).matches()
    }

    /**
     * Identifiers are compared with PhoneNumbers.isSameNumber; a null or empty value on either
     * side gives false.
     */
    public fun matchesSuffix(other: CallLogSimInfo): Boolean {
        if (simIdentifier == null || simIdentifier!!.isEmpty()) {
            return false
        }
        val otherIdentifier = other.simIdentifier
        return if (otherIdentifier == null || otherIdentifier.isEmpty() || !PhoneNumbers.isSameNumber(this.simIdentifier, otherIdentifier)) {
            false
        } else true
    }


    /**
     * Both fields are compared null-safely; these are the same fields hashCode uses.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (obj !is CallLogSimInfo)
            return false
        if (simNumber == null) {
            if (obj.simNumber != null)
                return false
        } else if (simNumber != obj.simNumber)
            return false
        if (simIdentifier == null) {
            if (obj.simIdentifier != null)
                return false
        } else if (simIdentifier != obj.simIdentifier)
            return false
        return true
    }

    override fun hashCode(): Int {
        val prime = 31
        var result = 0
        result = prime * result + if(simNumber == null) 0 else simNumber.hashCode()
        result = prime * result + if(simIdentifier == null) 0 else simIdentifier.hashCode()
        return result
    }

    override fun toString(): String {

        // Non-empty values are cut down (a number to its first 9 characters, or its first one; an
        // identifier to its last 4, or its last one) with "*" added, and the branch is chosen by
        // length: over 9 for the number, over 4 for the identifier. Null or empty values print
        // unchanged.
        return "CallLogSimInfo(" +
                "s=${simNumber?.takeIf { it.isNotEmpty() }?.let { sim -> if(sim.length > 9) sim.take(9) + "*"  else sim.first() + "*" } ?: simNumber}, " +
                "n=${simIdentifier?.takeIf { it.isNotEmpty() }?.let { identifier -> if(identifier.length > 4) "*" + identifier.takeLast(4) else "*" + identifier.takeLast(1)  } ?: simIdentifier}" +
                ")"
    }
}
