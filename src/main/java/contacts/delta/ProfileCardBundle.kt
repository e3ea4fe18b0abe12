/*
 * Holds one profile card's raw contact ids, profile flag, background URIs and thumbnail bytes, and
 * decides whether its background is usable. Equality, hashing and toString cover all five values,
 * with the id list compared by contents.
 */
package contacts.delta

import android.net.Uri
import app.Logger2
import app.regex.StringUtils
import java.io.File
import java.util.Arrays

class ProfileCardBundle(
    rawContactId: Long?,
    val isUserProfile: Boolean,
    val bgUri: String?,
    val originalBgUri: String?,
    val thumbnail: ByteArray?
) {
    /**
     * Starts with the constructor's id, which may be null.
     */
    val rawContactIds: MutableList<Long?> = ArrayList()

    init {
        rawContactIds.add(rawContactId)
    }

    fun hasLocalBackground(): Boolean {
        if (bgUri == null) return false
        if (Uri.parse(bgUri).scheme != "file") return true

        val cacheDirPath = Logger2.getAppContext().cacheDir.path
        if (!StringUtils.startsWith(Uri.parse(bgUri).path ?: "", cacheDirPath)) return true

        val path = Uri.parse(bgUri).path
        return path?.let { File(it).exists() } ?: false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfileCardBundle) return false
        // Because the list is mutable, adding ids later changes both equality and hashCode.
        if (rawContactIds != other.rawContactIds) return false
        if (isUserProfile != other.isUserProfile) return false
        if (bgUri != other.bgUri) return false
        if (originalBgUri != other.originalBgUri) return false
        // The thumbnail array is compared by reference
        if (thumbnail !== other.thumbnail) return false
        return true
    }

    override fun hashCode(): Int {
        var result = rawContactIds.hashCode()
        result = result * 31 + isUserProfile.hashCode()
        result = result * 31 + (bgUri?.hashCode() ?: 0)
        result = result * 31 + (originalBgUri?.hashCode() ?: 0)
        // Content hashing stays consistent with equals, since equal bundles share the same array.
        result = result * 31 + (thumbnail?.let { Arrays.hashCode(it) } ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProfileCardBundle(rawContactIds=$rawContactIds, isUserProfile=$isUserProfile, bgUri=$bgUri, originalBgUri=$originalBgUri, thumbnail=${Arrays.toString(thumbnail)})"
    }
}
