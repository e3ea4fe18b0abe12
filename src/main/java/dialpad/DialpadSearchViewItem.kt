package dialpad

import android.net.Uri
import com.samsung.android.dialtacts.model.data.RallaTorData

/**
 * Holds one dialpad search result; equality and hash code depend only on [mainText].
 */
class DialpadSearchViewItem {
    var rowId: Long = 0L
    var mainText: String? = null
    var secondaryText: String? = null
    var tertiaryText: String? = null
    var iconType: Int = 0
    var iconUri: Uri? = null
    var iconRes: Int = 0
    /**
     * Both indices start at -1 until a match range is assigned.
     */
    var startIndex = -1
    var endIndex = -1
    var displayName: String? = null
    var displayNumber: String? = null
    var label: String? = null
    var labelType: String? = null
    var countryIso: String? = null
    var numberType = 0
    var numberFormat = 0
    var lookupKey: String? = null
    var isSpam: Boolean = false
    var sortOrder = 0
    var photoUri: String? = null
    var normalizedNumber: String? = null
    var isVerified: Boolean = false
    var isFavorite: Boolean = false
    var viewType = 0

    var rallaTorData: RallaTorData? = null
    var matchedNumber: String? = null
    var subText: String = ""

    /**
     * Items with the same mainText compare equal even if rowId or number differ, so sets and
     * distinct() keep just one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialpadSearchViewItem) return false

        if (mainText != other.mainText) return false

        return true
    }

    override fun hashCode(): Int {
        // A null mainText hashes to 0, consistent with equals treating two null mainTexts as
        // equal.
        return mainText?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "DialpadSearchViewItem(mainText=$mainText)"
    }
}
