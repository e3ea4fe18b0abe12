/*
 * Describes a contact detail menu entry with a fixed visibility flag and intent, plus mutable
 * flags, a label, numbers and gameId. Equality compares isShow, the seven mutable Booleans, label
 * and numbers, and ignores intent and gameId.
 */
package app.contactcard

import android.content.Intent

class ContactDetailMenuData(val isShow: Boolean, val intent: Intent?) {
    var isPrimary = false
    var isSecondary = false
    var label: String? = null
    var isFavorite = false
    var isEditable = false
    var isDeletable = false
    var isShareable = false
    var isCallable = false
    var numbers: List<Any?>? = null
    var gameId: Long = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ContactDetailMenuData) return false
        return isShow == other.isShow && isPrimary == other.isPrimary && isSecondary == other.isSecondary && isFavorite == other.isFavorite && isEditable == other.isEditable && isDeletable == other.isDeletable && isShareable == other.isShareable && isCallable == other.isCallable && label == other.label && numbers == other.numbers
    }

    /**
     * Hashes only isShow, label and numbers, which are a subset of the equals fields, so equal
     * objects hash alike. Changing these while the object sits in a hash set loses the entry.
     */
    override fun hashCode(): Int {
        var result = isShow.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (numbers?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContactDetailMenuData(isShow=$isShow, intent=$intent)"
    }

}
