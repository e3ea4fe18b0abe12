/*
 * Holds one email's id, mailbox type, timestamp, sender and recipient arrays, subject, snippet,
 * type and label. Its equals, hashCode and toString all work on the contents of the arrays rather
 * than on the array references.
 */
package app.calldata

import java.util.Arrays

class BaseEmail {
    var id: Long = 0
    var mailboxType: Int = 0
    var timeStamp: Long = 0
    var fromList: Array<String>? = null
    var toList: Array<String>? = null
    var subject: String? = null
    var snippet: String? = null
    var type: Int = 0
    var label: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires exactly the same runtime class, so a subclass instance never equals a plain
        // BaseEmail; a null other gives a null class and fails here.
        val aSafeClass: Class<*>? = other?.javaClass
        if (BaseEmail::class.java != aSafeClass) {
            return false
        }
        other as BaseEmail
        if (this.id != other.id) {
            return false
        }
        if (this.mailboxType != other.mailboxType) {
            return false
        }
        if (this.timeStamp != other.timeStamp) {
            return false
        }
        // Arrays.equals compares the elements in order; two null arrays are equal, but a null
        // array and an empty array are not.
        if (!Arrays.equals(this.fromList, other.fromList)) {
            return false
        }
        if (!Arrays.equals(this.toList, other.toList)) {
            return false
        }
        if (this.subject != other.subject) {
            return false
        }
        if (this.snippet != other.snippet) {
            return false
        }
        if (this.type != other.type) {
            return false
        }
        if (this.label != other.label) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Arrays.hashCode gives 0 for a null array, which keeps this consistent with the
        // contents-based equals; null strings also add 0.
        return (((((((id.hashCode() * 31 + mailboxType) * 31 + timeStamp.hashCode()) * 31 + Arrays.hashCode(this.fromList)) * 31 + Arrays.hashCode(this.toList)) * 31 + (this.subject?.hashCode() ?: 0)) * 31 + (this.snippet?.hashCode() ?: 0)) * 31 + type) * 31 + (this.label?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // Arrays.toString prints the elements in brackets, or "null" for a null array, instead of
        // the array's identity.
        var objectToString = Arrays.toString(this.fromList)
        var objectToString2 = Arrays.toString(this.toList)
        return "BaseEmail(id=" + this.id + ", mailboxType=" + this.mailboxType + ", timeStamp=" + this.timeStamp + ", fromList=" + objectToString + ", toList=" + objectToString2 + ", subject=" + this.subject + ", snippet=" + this.snippet + ", type=" + this.type + ", label=" + this.label + ")"
    }

}
