/*
 * Holds one member's photo data for a group: uri, contact id, info text and name initial, compared
 * and hashed by value over all four fields.
 */
package app.calllog.viewitem

class GroupPhoto {
    var photoUri: String? = null
    var contactId: Long = 0
    var info: String? = null
    var nameInitial: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupPhoto) return false

        if (photoUri != other.photoUri) return false
        if (contactId != other.contactId) return false
        if (info != other.info) return false
        if (nameInitial != other.nameInitial) return false

        return true
    }

    /**
     * Null strings add 0, and the hash uses the same four fields as equals, so equal instances
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = photoUri?.hashCode() ?: 0
        result = 31 * result + contactId.hashCode()
        result = 31 * result + (info?.hashCode() ?: 0)
        result = 31 * result + (nameInitial?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GroupPhoto(photoUri=$photoUri, contactId=$contactId, info=$info, nameInitial=$nameInitial)"
    }
}
