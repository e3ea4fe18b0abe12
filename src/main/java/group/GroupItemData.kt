package group

/**
 * The member entries a group row carries. GroupListItem builds it empty and compares it in
 * equals/hashCode only, so a plain list (compared by content) is what it needs; a guess.
 */
typealias GroupItemData = ArrayList<Any?>
