/*
 * Holds a profile's backup state: a flag, optional photo bytes and a list of NamedDataItem
 * entries. equals and hashCode are rewritten so that two photos with the same bytes in separate
 * arrays count as equal.
 */
package app.filter

data class BackupProfileData(
    var isExistBackupData: Boolean = false,
    var photo: ByteArray? = null,
    val dataItems: ArrayList<NamedDataItem> = ArrayList()
) {
    // Compares the photo by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BackupProfileData

        if (isExistBackupData != other.isExistBackupData) return false
        val photo = this.photo
        if (photo != null) {
            val otherPhoto = other.photo ?: return false
            if (!photo.contentEquals(otherPhoto)) return false
        } else if (other.photo != null) {
            return false
        }
        return dataItems == other.dataItems
    }

    override fun hashCode(): Int {
        var result = isExistBackupData.hashCode()
        // contentHashCode matches contentEquals, so equal profiles hash alike, and a null photo
        // adds 0.
        result = 31 * result + (photo?.contentHashCode() ?: 0)
        return 31 * result + dataItems.hashCode()
    }
}
