/*
 * Carries what a call-log photo can be drawn from: raw bytes, a uri, contact and name data, spam
 * image and level fields, a colour filter and group member photos. hasContent tells whether any
 * drawable source is set. equals, hashCode and toString read the photo bytes by content, so two
 * separate arrays holding the same image count as equal.
 */
package app.calllog.viewitem

import android.graphics.PorterDuffColorFilter
import android.net.Uri

class PhotoInfo {
    var photo: ByteArray? = null
    var photoUri: Uri = Uri.EMPTY
    var contactId: Long = 0
    var displayName: String = ""
    var nameInitial: String = ""
    var spamImageUrl: String? = null
    var vbcPhotoUri: String? = null
    var spamLevel: Int = 0
    var spamIcon: Int? = null
    var spamBackground: Int = 0
    var colorFilter: PorterDuffColorFilter? = null
    var groupPhotoList: List<GroupPhoto> = emptyList()

    /**
     * True when photo bytes, a non-empty spamImageUrl, spamIcon, vbcPhotoUri or at least one group
     * photo is present; photoUri, the names and spamLevel do not count. An empty vbcPhotoUri still
     * counts, but an empty spamImageUrl does not.
     */
    fun hasContent(): Boolean {
        return (photo != null || !spamImageUrl.isNullOrEmpty() || spamIcon != null
            || vbcPhotoUri != null || groupPhotoList.isNotEmpty())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoInfo) return false

        // contentEquals compares byte by byte and treats two null arrays as equal, so reloading an
        // identical image keeps equality, and hashCode matches this through contentHashCode.
        if (!photo.contentEquals(other.photo)) return false
        if (photoUri != other.photoUri) return false
        if (contactId != other.contactId) return false
        if (displayName != other.displayName) return false
        if (nameInitial != other.nameInitial) return false
        if (spamImageUrl != other.spamImageUrl) return false
        if (vbcPhotoUri != other.vbcPhotoUri) return false
        if (spamLevel != other.spamLevel) return false
        if (spamIcon != other.spamIcon) return false
        if (spamBackground != other.spamBackground) return false
        if (colorFilter != other.colorFilter) return false
        // List equality checks the size, then compares each GroupPhoto in order with its own
        // equals.
        if (groupPhotoList != other.groupPhotoList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = photo?.contentHashCode() ?: 0
        result = 31 * result + photoUri.hashCode()
        // defaultImage is always 0
        result = 31 * result
        result = 31 * result + contactId.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + nameInitial.hashCode()
        result = 31 * result + (spamImageUrl?.hashCode() ?: 0)
        result = 31 * result + (vbcPhotoUri?.hashCode() ?: 0)
        result = 31 * result + spamLevel
        result = 31 * result + (spamIcon?.hashCode() ?: 0)
        // tint is always 0
        result = 31 * result
        result = 31 * result + spamBackground
        result = 31 * result + (colorFilter?.hashCode() ?: 0)
        result = 31 * result + groupPhotoList.hashCode()
        return result
    }

    override fun toString(): String {
        return "PhotoInfo(photo=${photo?.contentToString()}, photoUri=$photoUri, defaultImage=0, contactId=$contactId, displayName=$displayName, nameInitial=$nameInitial, spamImageUrl=$spamImageUrl, vbcPhotoUri=$vbcPhotoUri, spamLevel=$spamLevel, spamIcon=$spamIcon, tint=0, spamBackground=$spamBackground, colorFilter=$colorFilter, groupPhotoList=$groupPhotoList)"
    }
}
