/*
 * Holds one card's settings as read-only properties, each assigned once in init from the
 * constructor parameter of the same name. The references cannot change, but the ArrayLists and
 * byte array stay mutable and may be shared with the CardBuilder that produced them.
 */
package app.contactcard

import android.net.Uri

/**
 * Parameter order differs from property order, and priority, position and colorIndex are
 * consecutive Ints, so positional callers must match this list exactly.
 */
class CardData(
    header: String,
    items: ArrayList<Any>?, isEditable: Boolean,
    emailViewItems: ArrayList<Any>,
    detailInfo: IconCardItem?,
    primaryItem: CardItem?,
    isHighlighted: Boolean, priority: Int, position: Int, colorIndex: Int,
    label: String?, isClickable: Boolean, isChecked: Boolean,
    imageUri: Uri?, isEnabled: Boolean,
    isDismissible: Boolean, imageBytes: ByteArray?,
    spanCount: Int, isHidden: Boolean, isTransient: Boolean
) {
    val header: String
    /**
     * This is nullable even though CardBuilder always passes a non-null list, so readers still
     * need a null check.
     */
    val items: ArrayList<Any>?
    val isEditable: Boolean
    val emailViewItems: ArrayList<Any>
    val detailInfo: IconCardItem?
    val primaryItem: CardItem?
    val isHighlighted: Boolean
    val priority: Int
    val position: Int
    val colorIndex: Int
    val label: String?
    val isClickable: Boolean
    val isChecked: Boolean
    val imageUri: Uri?
    val imageBytes: ByteArray?
    val isDismissible: Boolean
    val isTransient: Boolean
    val isEnabled: Boolean
    val spanCount: Int
    val isHidden: Boolean

    init {
        this.header = header
        this.items = items
        this.isEditable = isEditable
        this.emailViewItems = emailViewItems
        this.detailInfo = detailInfo
        this.primaryItem = primaryItem
        this.isHighlighted = isHighlighted
        this.priority = priority
        this.position = position
        this.colorIndex = colorIndex
        this.label = label
        this.isClickable = isClickable
        this.isChecked = isChecked
        this.imageUri = imageUri
        this.isEnabled = isEnabled
        this.isDismissible = isDismissible
        this.imageBytes = imageBytes
        this.spanCount = spanCount
        this.isHidden = isHidden
        this.isTransient = isTransient
    }
}
