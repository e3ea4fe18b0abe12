/*
 * Represents one group row in a list: the wrapped group info plus mutable display state, namely
 * title, child item data, view type, checked state and an optional error text. Equality and
 * hashCode cover the group info, its count and every display field, so two rows are unequal as
 * soon as any field that is shown changes.
 */
package group

import com.samsung.android.dialtacts.model.data.BaseGroupInfo

class GroupListItem(val groupInfo: BaseGroupInfo) {
    var title: String = ""
    val items: GroupItemData = GroupItemData()
    var viewType: Int = 2
    var checkedState: Int = 0
    var errorMessage: String? = null

    override fun toString(): String {
        return "GroupListItem(groupInfo=$groupInfo)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupListItem) return false

        if (groupInfo != other.groupInfo) return false
        // The count is compared on top of groupInfo equality, so rows whose counts differ never
        // compare equal.
        if (groupInfo.groupCount != other.groupInfo.groupCount) return false
        if (viewType != other.viewType) return false
        if (title != other.title) return false
        if (checkedState != other.checkedState) return false
        if (errorMessage != other.errorMessage) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        // Empty slots and the trailing false flags are part of the hash layout
        var result = groupInfo.hashCode()
        result = 31 * result + groupInfo.groupCount
        result = 31 * result + viewType
        result = 31 * result + title.hashCode()
        result = 31 * result
        result = 31 * result + checkedState
        // A null error message adds 0, matching the null-safe comparison in equals.
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result
        result = 31 * result + items.hashCode()
        result = 31 * result + false.hashCode()
        result = 31 * result + false.hashCode()
        return result
    }
}
