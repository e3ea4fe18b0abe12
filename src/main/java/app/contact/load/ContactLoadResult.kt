/*
 * Holds the outcome of loading one contact: its load state, a profile flag, the raw-contact
 * deltas, extra values, photo bytes and shared profile data. equals and hashCode are written out
 * so the two byte arrays compare and hash by content. A generated data-class equals would compare
 * arrays by reference, so equal photos in separate arrays would differ. toString reports the
 * shared data only as present or absent.
 */
package app.contact.load

import com.samsung.android.dialtacts.model.data.ContentValuesPair
import com.samsung.android.dialtacts.model.data.ProfileCardData
import app.calldata.LoadState
import contacts.delta.ContactDeltaList as RawContactDeltaList

/**
 * Represents the result of loading a contact.
 */
/**
 * @param state              state to put for the loaded contact
 * @param isUserProfile      a flag to indicate if the contact to load is a user profile
 * @param rawContactDeltaList a RawContactDeltaList instance generated from the loaded contact
 * @param photoBytes         photo bytes generated from the loaded contact
 * @param sharedBirthday     [NamePair] generated from the loaded contact, if present
 */
data class ContactLoadResult
/**
 * Only state and isUserProfile are required; every other value defaults to null or false.
 */
constructor(
    val state: LoadState,
    val isUserProfile: Boolean,
    val rawContactDeltaList: RawContactDeltaList? = null,
    val moreValuesDelta: ContentValuesPair? = null,
    val photoBytes: ByteArray? = null,
    val isNoSpaceToAddNumber: Boolean = false,
    val sharedPhotoBytes: ByteArray? = null,
    val profileCardData: ProfileCardData? = null,
    val sharedBirthday: NamePair? = null
) {

    // Both byte arrays are compared by content. Two null arrays match, and a null array never
    // matches a non-null one; the other properties use their own equals.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // A null other has a null javaClass, so it also returns false here.
        if (javaClass != other?.javaClass) {
            return false
        }

        val otherResult = other as ContactLoadResult

        val thisSharedPhotoBytes = sharedPhotoBytes
        val otherSharedPhotoBytes = otherResult.sharedPhotoBytes

        val thisPhotoBytes = photoBytes
        val otherPhotoBytes = otherResult.photoBytes

        // state is compared by identity, not by equals.
        if (state !== otherResult.state) {
            return false
        }
        if (isUserProfile != otherResult.isUserProfile) {
            return false
        }
        if (rawContactDeltaList != otherResult.rawContactDeltaList) {
            return false
        }
        if (moreValuesDelta != otherResult.moreValuesDelta) {
            return false
        }
        if (thisPhotoBytes != null) {
            if (otherPhotoBytes == null || !thisPhotoBytes.contentEquals(otherPhotoBytes)) {
                return false
            }
        } else if (otherPhotoBytes != null) {
            return false
        }

        if (isNoSpaceToAddNumber != otherResult.isNoSpaceToAddNumber) {
            return false
        }
        if (thisSharedPhotoBytes != null) {
            if (otherSharedPhotoBytes == null || !thisSharedPhotoBytes.contentEquals(otherSharedPhotoBytes)) {
                return false
            }
        } else if (otherSharedPhotoBytes != null) {
            return false
        }
        if (profileCardData != otherResult.profileCardData) {
            return false
        }
        if (sharedBirthday != otherResult.sharedBirthday) {
            return false
        }

        return true
    }

    // Hashes the same properties as equals, arrays by content, so results that equals accepts get
    // the same hash; each null property adds 0.
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + isUserProfile.hashCode()
        result = 31 * result + (rawContactDeltaList?.hashCode() ?: 0)
        result = 31 * result + if (moreValuesDelta != null) moreValuesDelta.hashCode() else 0
        result = 31 * result + if (photoBytes != null) photoBytes.contentHashCode() else 0
        result = 31 * result + isNoSpaceToAddNumber.hashCode()
        result = 31 * result + if (sharedPhotoBytes != null) sharedPhotoBytes.contentHashCode() else 0
        result = 31 * result + (if (profileCardData != null) profileCardData.hashCode() else 0)
        result = 31 * result + (if (sharedBirthday != null) sharedBirthday.hashCode() else 0)
        return result
    }

    // Prints no byte arrays: photoBytes is left out, and the shared photo, card and birthday
    // appear only as presence flags.
    override fun toString(): String {
        val hasSharedPhotoBytes = sharedPhotoBytes != null
        val hasProfileCardData = profileCardData != null
        val hasSharedBirthday = sharedBirthday != null
        return "state: " + state +
                ", isUserProfile: " + isUserProfile +
                ", rawContactDeltaList: " + rawContactDeltaList +
                ", moreValuesDelta: " + moreValuesDelta +
                ", isNoSpaceToAddNumber: " + isNoSpaceToAddNumber +
                ", hasSharedProfilePhoto: " + hasSharedPhotoBytes +
                ", hasSharedProfileCard: " + hasProfileCardData +
                ", hasSharedBirthday: " + hasSharedBirthday
    }
}
