/*
 * Holds a contact's backed-up profile data: a flag, an optional photo as raw bytes and a list of
 * data items. equals and hashCode are overridden so the photo compares by byte content rather than
 * by array identity, and equal objects still hash alike.
 */
package app.contacts.detail

import app.filter.NamedDataItem
import java.util.ArrayList

data class BackupProfileData(
    var isExistBackupData: Boolean = false,
    var photo: ByteArray? = null,
    val dataItems: ArrayList<NamedDataItem> = ArrayList()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as BackupProfileData

        if (isExistBackupData != other.isExistBackupData) return false
        if (photo != null) {
            if (other.photo == null) return false
            // Both photos are non-null here, and contentEquals compares byte by byte, so two
            // separate arrays with the same bytes count as equal.
            if (!photo.contentEquals(other.photo)) return false
        } else if (other.photo != null) {
            return false
        }
        if (dataItems != other.dataItems) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isExistBackupData.hashCode()
        // contentHashCode matches the contentEquals check in equals, and a null photo adds 0.
        result = 31 * result + (photo?.contentHashCode() ?: 0)
        result = 31 * result + dataItems.hashCode()
        return result
    }
}
