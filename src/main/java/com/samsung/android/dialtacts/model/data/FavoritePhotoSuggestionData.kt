/*
 * Holds one favorite contact together with its candidate photos in pdeList and the one currently
 * chosen in selectedPdeData. It also carries identifiers such as the contact id, raw contact id
 * and uuid, the lookup URI and the profile card id. Every field is mutable with a default, so an
 * instance is created empty and filled in afterwards. equals, hashCode and toString are written by
 * hand over all nine fields, which gives value semantics like a data class.
 */
package com.samsung.android.dialtacts.model.data

import android.net.Uri
import pde.PdeData

/**
 * Photo suggestion for a favorite contact.
 */
class FavoritePhotoSuggestionData  {
    var name: String? = null
    var contactId: Long = 0L
    var nameRawContactId: Long = 0L
    var hasPhoto: Boolean = false
    var pdeList: List<PdeData>? = null
    var selectedPdeData: PdeData? = null
    var lookupUri: Uri? = null
    var nameRawContactUuid: String? = null
    var profileCardId: Long = 0L

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FavoritePhotoSuggestionData) {
            return false
        }
        // The Kotlin String?.equals extension treats two nulls as equal and a null against a
        // non-null as unequal, so unset names compare without throwing.
        if (!name.equals(
                other.name
            )
        ) {
            return false
        }
        if (contactId != other.contactId) {
            return false
        }
        if (nameRawContactId != other.nameRawContactId) {
            return false
        }
        if (hasPhoto != other.hasPhoto) {
            return false
        }
        // List equality goes element by element, so two suggestions with equal PdeData in the same
        // order match even when the lists are different objects.
        if (pdeList != other.pdeList) {
            return false
        }
        if (selectedPdeData != other.selectedPdeData) {
            return false
        }
        if (lookupUri != other.lookupUri) {
            return false
        }
        if (!nameRawContactUuid.equals(
                other.nameRawContactUuid
            )
        ) {
            return false
        }
        if (!profileCardId.equals(
                other.profileCardId
            )
        ) {
            return false
        }
        return true
    }

    /**
     * Combines the same nine fields that equals checks, in the same order, so equal objects get
     * equal hash codes; null references contribute 0. For example, with name null and contactId 5,
     * the first two steps give 0 and then 0 * 31 + 5 = 5.
     */
    override fun hashCode(): Int {
        var result: Int = this.name?.hashCode() ?: 0
        result = result * 31 + contactId.hashCode()
        result = result * 31 + nameRawContactId.hashCode()
        result = result * 31 + hasPhoto.hashCode()
        result = result * 31 + (pdeList?.hashCode() ?: 0)
        result = result * 31 + (this.selectedPdeData?.hashCode() ?: 0)
        result = result * 31 + (this.lookupUri?.hashCode() ?: 0)
        result = result * 31 + (this.nameRawContactUuid?.hashCode() ?: 0)
        result = result * 31 + profileCardId.hashCode()
        return result
    }

    override fun toString(): String {
        return "FavoritePhotoSuggestionData(name=" + this.name + ", contactId=" + contactId + ", nameRawContactId=" + nameRawContactId + ", hasPhoto=" + hasPhoto + ", pdeList=" + pdeList + ", selectedPdeData=" + this.selectedPdeData + ", lookupUri=" + this.lookupUri + ", nameRawContactUuid=" + this.nameRawContactUuid + ", profileCardID=" + profileCardId + ")"
    }
}
