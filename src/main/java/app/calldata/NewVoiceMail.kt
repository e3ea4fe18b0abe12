/*
 * Holds the details for one new voicemail: id, phoneNumber and formattedPhoneNumber, name,
 * displayText, cnapName, numberPresentation, simId, displayNameSource and countryIso. @JvmField
 * makes every property a public Java field with no getter or setter, so Java callers read and
 * write the fields directly. equals and hashCode both cover all ten fields, so equal instances
 * always produce equal hashes.
 */
package app.calldata

class NewVoiceMail {
    @JvmField var id: Long = 0
    @JvmField var phoneNumber: String? = null
    @JvmField var name: String? = null
    @JvmField var displayText: String? = null
    @JvmField var cnapName: String? = null
    @JvmField var numberPresentation: Int = 0
    @JvmField var simId: Int = 0
    @JvmField var displayNameSource: Int = 0
    @JvmField var formattedPhoneNumber: String? = null
    @JvmField var countryIso: String? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NewVoiceMail) {
            return false
        }
        // Fields are compared in declaration order and the first mismatch returns false; string
        // fields treat two nulls as equal.
        if (this.id != other.id) {
            return false
        }
        if (this.phoneNumber != other.phoneNumber) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        if (this.displayText != other.displayText) {
            return false
        }
        if (this.cnapName != other.cnapName) {
            return false
        }
        if (this.numberPresentation != other.numberPresentation) {
            return false
        }
        if (this.simId != other.simId) {
            return false
        }
        if (this.displayNameSource != other.displayNameSource) {
            return false
        }
        if (this.formattedPhoneNumber != other.formattedPhoneNumber) {
            return false
        }
        if (this.countryIso != other.countryIso) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null strings add 0 and Int fields add their own value. Example: simId = 2 with every
        // other field at its default gives j = 0, j2 = (2 * 31 + 0) * 31 = 1922, then 1922 * 31 =
        // 59582.
        var hashCode: Int = id.hashCode() * 31 + (phoneNumber?.hashCode() ?: 0)
        var hashCode2: Int = hashCode * 31 + (name?.hashCode() ?: 0)
        var hashCode3: Int = hashCode2 * 31 + (displayText?.hashCode() ?: 0)
        var hashCode4: Int = hashCode3 * 31 + (cnapName?.hashCode() ?: 0)
        var j: Int = (hashCode4 * 31 + numberPresentation) * 31
        var j2: Int = ((j + simId) * 31 + displayNameSource) * 31
        var hashCode5: Int = j2 + (formattedPhoneNumber?.hashCode() ?: 0)
        return (hashCode5 * 31) + (countryIso?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // Builds the same "Name(field=value, ...)" shape as the other data classes here, printing
        // null fields as null.
        var sb: StringBuilder = StringBuilder()
        sb.append("NewVoiceMail(id=")
        sb.append(id)
        sb.append(", phoneNumber=")
        sb.append(phoneNumber)
        sb.append(", name=")
        sb.append(name)
        sb.append(", displayText=")
        sb.append(displayText)
        sb.append(", cnapName=")
        sb.append(cnapName)
        sb.append(", numberPresentation=")
        sb.append(numberPresentation)
        sb.append(", simId=")
        sb.append(simId)
        sb.append(", displayNameSource=")
        sb.append(displayNameSource)
        sb.append(", formattedPhoneNumber=")
        sb.append(formattedPhoneNumber)
        sb.append(", countryIso=")
        sb.append(countryIso)
        sb.append(")")
        return sb.toString()
    }
}
