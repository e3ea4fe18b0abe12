/*
 * Gives a contact record value semantics: equals compares six properties, hashCode mixes those
 * same six with constant slots so equal instances hash alike, and toString prints them beside
 * fixed placeholder values.
 */
package com.samsung.android.dialtacts.model.data

class MergeContact {
    @JvmField var contactId: Long = -1
    val displayName: String = ""
    val accountTypeAndDataSet: String = ""
    /**
     * data1 and data4 are mutable and feed equals and hashCode, so changing either while stored in
     * a hash-based set or map leaves it under its old hash.
     */
    var data1: String? = ""
    var data4: String? = ""
    val linkedAccountList: List<Any> = emptyList()

    public override fun equals(others: Any?): Boolean {
        if (this === others) {
            return true
        }
        if (others !is MergeContact) {
            return false
        }
        return (this.contactId == (others).contactId) && this.displayName == (others).displayName && this.accountTypeAndDataSet == (others).accountTypeAndDataSet && this.data1 == (others).data1 && this.data4 == (others).data4 && this.linkedAccountList == (others).linkedAccountList
    }

    // Fixed values (rawContactId, photoUri, linkCount and the trailing ids) still take part in the hash.
    public override fun hashCode(): Int {
        var result = this.contactId.hashCode()
        // (-1L).hashCode() is (-1 xor (-1 ushr 32)).toInt(), which is 0, so this slot only
        // multiplies the running result by 31.
        result = result * 31 + (-1L).hashCode() // rawContactId
        result = result * 31 + this.displayName.hashCode()
        result = result * 31 + 0 // photoUri
        result = result * 31 + 0 // linkCount
        result = result * 31 + this.accountTypeAndDataSet.hashCode()
        // A null data1 or data4 adds 0, matching equals, which treats two nulls as equal.
        result = result * 31 + (this.data1?.hashCode() ?: 0)
        result = result * 31 + (this.data4?.hashCode() ?: 0)
        result = result * 31 + this.linkedAccountList.hashCode()
        result = result * 31 + 0 // itemDataId
        result = result * 31 + 0 // nameRawContactId
        result = result * 31 + 0 // photoDataId
        result = result * 31 + 0 // profileCardDataId
        result = result * 31 + 0 // nameInitial
        return result
    }

    public override fun toString(): String {
        return "MergeContact(contactId=" + this.contactId + ", rawContactId=-1, displayName=" + this.displayName + ", photoUri=null, linkCount=0, accountTypeAndDataSet=" + this.accountTypeAndDataSet + ", data1=" + this.data1 + ", data4=" + this.data4 + ", linkedAccountList=" + this.linkedAccountList + ", itemDataId=0, nameRawContactId=0, photoDataId=0, profileCardDataId=0, nameInitial=null)"
    }
}
