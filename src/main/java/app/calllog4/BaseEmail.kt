/*
 * Holds one email's columns as mutable properties. Its equals, hashCode and toString compare, hash
 * and print the two address arrays by their contents rather than by reference. The arrays are
 * exposed as plain Java fields, so changing their elements changes the hash of an email already
 * stored in a hash-based collection.
 */
package app.calllog4

import java.util.Arrays

/**
 * Basic column information of email
 */
class BaseEmail {
    var id: Long = 0L
    var mailboxType: Int = 0
    var timeStamp: Long = 0L
    @JvmField
    var fromList: Array<String>? = null
    @JvmField
    var toList: Array<String>? = null
    var subject: String? = null
    var snippet: String? = null
    var type: Int = 0
    var label: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BaseEmail

        if (id != other.id) return false
        if (mailboxType != other.mailboxType) return false
        if (timeStamp != other.timeStamp) return false
        // Arrays.equals compares element by element and treats two null arrays as equal, so two
        // emails with the same addresses in separate arrays still match.
        if (!Arrays.equals(fromList, other.fromList)) return false
        if (!Arrays.equals(toList, other.toList)) return false
        if (subject != other.subject) return false
        if (snippet != other.snippet) return false
        if (type != other.type) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var r = id.hashCode()
        r = 31 * r + mailboxType
        r = 31 * r + timeStamp.hashCode()
        // Arrays.hashCode gives 0 for a null array and a content-based value otherwise, which
        // keeps the hash consistent with the content comparison in equals.
        r = 31 * r + Arrays.hashCode(fromList)
        r = 31 * r + Arrays.hashCode(toList)
        r = 31 * r + (subject?.hashCode() ?: 0)
        r = 31 * r + (snippet?.hashCode() ?: 0)
        r = 31 * r + type
        r = 31 * r + (label?.hashCode() ?: 0)
        return r
    }

    override fun toString(): String {

        // Arrays.toString prints the elements, or "null" for a null array, instead of the array's
        // identity.
        val l = Arrays.toString(fromList)
        val m = Arrays.toString(toList)
        return "BaseEmail(" +
                "id=$id, " +
                "mailboxType=$mailboxType, " +
                "timeStamp=$timeStamp, " +
                "fromList=$l, " +
                "toList=$m, " +
                "subject=$subject, " +
                "snippet=$snippet, " +
                "type=$type, " +
                "label=$label" +
                ")"
    }
}
