/*
 * Menu entry data built from a show flag, an optional Intent and a game id, plus mutable flags, a
 * name and items set after construction.
 */
package app.card

import android.content.Intent

class ContactDetailMenuData constructor(val isShow: Boolean, val intent: Intent?, val gameId: Long) {

    /**
     * Takes the first two arguments in swapped order and sets gameId to 0.
     */
    constructor(intent: Intent?, isShow: Boolean) : this(isShow, intent, 0) {}

    /**
     * These vars count in equals, so changing them after construction alters equality.
     */
    var isRegistered: Boolean = false
    var isExpanded: Boolean = false
    var isDefault: Boolean = false
    var isHidden: Boolean = false
    var isLocked: Boolean = false
    var isVisible: Boolean = false
    var isEnabled: Boolean = false
    var name: String? = null
    var items: List<Any> = ArrayList()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || other !is ContactDetailMenuData) {
            return false
        }

        // Intent is left out, so two entries differing only in intent are equal.
        return (isShow == other.isShow
                && isRegistered == other.isRegistered
                && isExpanded == other.isExpanded
                && isDefault == other.isDefault
                && isHidden == other.isHidden
                && isLocked == other.isLocked
                && isVisible == other.isVisible
                && isEnabled == other.isEnabled
                && name == other.name
                && items == other.items
                && gameId == other.gameId)
    }

    /**
     * Hashes only isShow, name and gameId, a subset of the equals fields, so equal objects share a
     * hash; name is a var, so changing it alters the hash of a stored key.
     */
    override fun hashCode(): Int {
        var result = isShow.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + gameId.hashCode()
        return result
    }

    /**
     * Prints only constructor values, not the mutable flags or items.
     */
    override fun toString(): String {
        return "ContactDetailMenuData(isShow=$isShow, intent=$intent, gameId=$gameId)"
    }
}
