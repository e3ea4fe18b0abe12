package dialpad

import android.net.Uri
import com.samsung.android.dialtacts.model.data.RallaTorData

/**
 * Holds one dialpad search result; equality and hash code depend only on [mainText].
 */
class DialpadSearchViewItem {
    @JvmField
    var rowId: Long = 0L
    @JvmField
    var mainText: String? = null
    @JvmField
    var secondaryText: String? = null
    @JvmField
    var tertiaryText: String? = null
    @JvmField
    var iconType: Int = 0
    @JvmField
    var iconUri: Uri? = null
    @JvmField
    var iconRes: Int = 0
    /**
     * Both indices start at -1 until a match range is assigned.
     */
    @JvmField
    var startIndex = -1
    @JvmField
    var endIndex = -1
    @JvmField
    var displayName: String? = null
    @JvmField
    var displayNumber: String? = null
    @JvmField
    var label: String? = null
    @JvmField
    var labelType: String? = null
    @JvmField
    var countryIso: String? = null
    @JvmField
    var numberType = 0
    @JvmField
    var numberFormat = 0
    @JvmField
    var lookupKey: String? = null
    @JvmField
    var isSpam: Boolean = false
    @JvmField
    var sortOrder = 0
    @JvmField
    var photoUri: String? = null
    @JvmField
    var normalizedNumber: String? = null
    @JvmField
    var isVerified: Boolean = false
    @JvmField
    var isFavorite: Boolean = false
    /** The same field as [searchType] (the adapter's view type). */
    var viewType: Int
        get() = searchType
        set(value) {
            searchType = value
        }

    @JvmField
    var rallaTorData: RallaTorData? = null
    @JvmField
    var matchedNumber: String? = null
    @JvmField
    var subText: String = ""

    // The fields below are read by the search list adapters, the click handlers and the photo
    // loader (the same row the other copies, app.dialpad.state.ContactRow and DialpadSearchData,
    // describe).

    /**
     * The kind of row (4144, 4160, 4208, 4224, 4336 ...). The adapter returns it as the view
     * type; [viewType] reads and writes this field.
     */
    @JvmField
    var searchType = 0

    /** A finer kind within searchType (for example 10400 for a place with its own photo). */
    @JvmField
    var subType = 0
    @JvmField
    var contactId = 0
    @JvmField
    var photoId: Long = 0L
    @JvmField
    var useCustomPhoto: Boolean = false
    @JvmField
    var smartUri: String? = null
    @JvmField
    var sourceId = -1
    @JvmField
    var number: String? = null
    @JvmField
    var phoneNumber: String? = null

    /** The number put into the keypad when the row is tapped. */
    @JvmField
    var dialedNumber: String? = null
    @JvmField
    var uri: Uri? = null
    @JvmField
    var formattedNumber: String? = null
    @JvmField
    var contactUri: Uri? = null
    @JvmField
    var accountName: String? = null
    @JvmField
    var numberLabel = 0
    @JvmField
    var category: String? = null
    @JvmField
    var cardEligible: Boolean = false
    @JvmField
    var isRallaTor: Boolean = false
    @JvmField
    var satelliteText: String? = null

    /** Whether mainText is shown with the match range highlighted. */
    @JvmField
    var highlighted: Boolean = false

    /** The match range; the same fields as [startIndex] and [endIndex]. */
    var highlightStart: Int
        get() = startIndex
        set(value) {
            startIndex = value
        }
    var highlightEnd: Int
        get() = endIndex
        set(value) {
            endIndex = value
        }

    /** The on/off state of a toggle row (the suggestion toggle row of type 4336). */
    @JvmField
    var isChecked: Boolean = false

    /** Whether a section header may be shown above the row (the search config sets headerText then). */
    @JvmField
    var showHeader: Boolean = false

    /** The section header's text (contacts list, yellow page or quantum contacts). */
    @JvmField
    var headerText: String? = null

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
